/*
 * Routes clicks from the praise dialog by view id. The help button opens SubjectActivity with a
 * Url extra. Cancel and ok are forwarded to the dialog's ActionDialog listener, but only if one
 * has been set.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader_C1460788.R;

final class PraiseClickListener implements View.OnClickListener {
	final PraiseDialogView view;

	PraiseClickListener(PraiseDialogView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View paramView) {
		if(paramView.getId() == R.id.praise_dialog_help_btn){
			Intent i = new Intent(view.activity,SubjectActivity.class);
			i.putExtra("Url", "http://api.reader.example/subject/zansubject.txt");
			view.activity.startActivity(i);
		}
		else if(paramView.getId() == R.id.praise_dialog_cancel_btn){
			// Without an earlier setListener call, cancel and ok clicks do nothing.
			if(view.listener != null)
				view.listener.onCancel();
		}
		else if(paramView.getId() == R.id.praise_dialog_ok_btn){
			if(view.listener != null)
				view.listener.onOk();
		}
	}
}
