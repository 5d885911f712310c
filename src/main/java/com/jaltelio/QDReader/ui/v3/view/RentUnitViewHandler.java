/*
 * Handles result messages on the thread the rent view was built on, and each case first dismisses
 * any open submit dialog. Message 1 stores a fetched unit list in the activity and redraws it.
 * Message 2 stores one unit's Data array under its UnitId. Message 3 starts downloads and reports
 * the rent outcome, using counts the view computed before submitting.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

final class RentUnitViewHandler extends Handler
{
	
	final RentUnitView rentView;

	RentUnitViewHandler(RentUnitView rentUnitView)
	{
		this.rentView = rentUnitView;
	}

	public final void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
		default:
			break;
		case 1:
			if ((this.rentView.progressDialog != null) && (this.rentView.progressDialog.isShowing()))
				this.rentView.progressDialog.dismiss();
			ArrayList localArrayList;
			// A payload whose Result isn't 0 is dropped silently; only a missing payload shows the
			// network error.
			if (paramMessage != null && paramMessage.obj != null)
			{
				JSONObject jsonObject = (JSONObject) paramMessage.obj;
				if ((jsonObject != null) && (jsonObject.optInt("Result", -1) == 0))
				{
					// Replacing chapterIds makes showUnitList rebuild its counts from the new
					// array.
					this.rentView.activity.chapterIds = jsonObject.optJSONArray("Data");
					String str = "RentUnitView   ctx.jsonUnitList==" + this.rentView.activity.chapterIds;
					this.rentView.showUnitList();
				}
			}
			else
			{
				this.rentView.activity.showMessage("网络连接失败,请检查网络");
			}
			break;
		case 2:
			if ((this.rentView.progressDialog != null) && (this.rentView.progressDialog.isShowing()))
				this.rentView.progressDialog.dismiss();
			JSONObject localJSONObject2;
			if ((paramMessage == null) || (paramMessage.obj == null))
			{
				this.rentView.activity.showMessage("网络连接失败,请检查网络");
			}
			else
			{
				localJSONObject2 = (JSONObject)paramMessage.obj;
				if ((localJSONObject2 != null) && (localJSONObject2.optInt("Result", -1) == 0))
				{
					// The array is stored in the activity's params keyed by UnitId, which reads as
					// 0 when absent.
					long l = localJSONObject2.optLong("UnitId", 0L);
					this.rentView.activity.params.put(l, localJSONObject2
							.optJSONArray("Data"));
					this.rentView.showUnitList();
				}
			}
			break;
		case 3:
			if ((this.rentView.progressDialog != null) && (this.rentView.progressDialog.isShowing()))
				this.rentView.progressDialog.dismiss();
			// An arg1 of 0 or more means success, and obj holds the list to download; a negative
			// arg1 means obj, if present, is the error text.
			if (paramMessage.arg1 >= 0)
			{
				localArrayList = (ArrayList)paramMessage.obj;
				this.rentView.activity.downloadChapters(localArrayList);
				// unboughtCount comes from the last getPurchasableUnitIds call; a positive value
				// means some checked units had no free bag.
				if (this.rentView.unboughtCount > 0)
				{
					this.rentView.postMessage("成功租赁"+this.rentView.boughtCount+"册,另有"+this.rentView.unboughtCount+"册因没有足够的月租包未租赁成功,请先购买月租包", this.rentView.unboughtCount);
				}else
				{
					this.rentView.postMessage("分册租赁成功,请在有效期内阅读", this.rentView.unboughtCount);
				}
			}else
			{
				if (paramMessage.obj != null)
					this.rentView.activity.showMessage(paramMessage.obj.toString());
			}
			break;
		}
	}
}
