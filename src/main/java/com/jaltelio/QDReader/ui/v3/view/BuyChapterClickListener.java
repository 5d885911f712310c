/*
 * Routes clicks on the buy-chapter screen's controls by view id, acting on the BuyChapterView
 * passed in at construction. Text labels flip the auto-buy checkbox or the update-notify setting.
 * The charge link opens ChargeMainActivity tagged with Source BuyChapter, and each buy button
 * opens its purchase dialog through a static BuyChapterView method.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C1460788.R;

final class BuyChapterClickListener
  implements View.OnClickListener
{
  final BuyChapterView buyChapterView;

  BuyChapterClickListener(BuyChapterView buyChapterView)
  {
    this.buyChapterView = buyChapterView;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.buychapter_main_autobuy_txt:
      // Tapping the label inverts the checkbox, so the label works as part of the checkbox's touch
      // target.
      this.buyChapterView.buychapter_main_autobuy.setChecked(!this.buyChapterView.buychapter_main_autobuy.isChecked());
      break;
    case R.id.buychapter_main_updatenotify_txt:
      BuyChapterView.toggleUpdateNotify(this.buyChapterView);
      break;
    case R.id.txtCharge:
    {
      Intent intent = new Intent(this.buyChapterView.activity, ChargeMainActivity.class);
      intent.putExtra("Source", "BuyChapter");
      this.buyChapterView.activity.startActivity(intent);
      break;
    }
    case R.id.btnBuyChapter:
      BuyChapterView.showBatchBuyDialog(this.buyChapterView);
      break;
    case R.id.btnBuyAllChapter:
      BuyChapterView.showBuyAllDialog(this.buyChapterView);
      break;
    case R.id.btnBuyChapterForward:
      BuyChapterView.showBuyForwardDialog(this.buyChapterView);
      break;
    // Shares the batch dialog with btnBuyChapter; ids not listed fall to the default and are
    // ignored.
    case R.id.btnBuySomeChapter:
      BuyChapterView.showBatchBuyDialog(this.buyChapterView);
      break;
    default:
      break;
    }
  }
}
