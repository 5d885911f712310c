/*
 * Shows the monthly rental-bag offers and places a purchase. onCreate binds the views, shows the
 * loading panel and starts BuyBagFetchTask in the background. showBagOptions reads responseJson,
 * which must be set before it runs, to fill the balance and bag counts, and adds one radio button
 * per offer, two per table row. getSelectedBag returns the JSON tag of the checked option, and
 * submitOrder opens a cancelable progress dialog while BuyBagRequestTask runs with the two given
 * ints.
 */
package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader_C1460788.R;
import com.jaltelio.QDReader.common.AdHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyBagActivity extends BaseActivity
{
  /**
   * The handler and listeners receive this activity; the static methods below take the activity as
   * a parameter so these helper classes can reach its fields.
   */
  private Handler handler = new BuyBagHandler(this);
  private View.OnClickListener actionListener = new ActionClickListener(this);
  View.OnClickListener radioListener = new BuyBagOptionClickListener(this);
  TextView backButton;
  LinearLayout loadingLayout;
  TableLayout bagTable;
  LinearLayout buttonsLayout;
  LinearLayout rentInfoLayout;
  TextView rentDuringTimeText;
  TextView rentPriceText;
  TextView rentBalanceText;
  TextView rentOtherText;
  TextView cancelButton;
  TextView okButton;
  ProgressDialog progressDialog;
  LayoutInflater inflater;
  JSONObject responseJson;
  JSONObject userUnitBag;
  /**
   * Holds the option buttons in offer order; getSelectedBag scans this list, so it must be built
   * before a selection is read.
   */
  ArrayList radioButtons;
  /**
   * These three values come from the response and stay 0 when their keys are missing.
   */
  int balance;
  int availableBag;
  int currBagCount;
  boolean isLoaded;
  AdHelper bagManager;

  /**
   * Finishing right after the toast closes the activity instead of leaving the loading panel on
   * screen.
   */
  final void showLoadError()
  {
    Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
    finish();
  }

  static Handler getHandler(BuyBagActivity paramBuyBagActivity)
  {
    return paramBuyBagActivity.handler;
  }

  static void showBagOptions(BuyBagActivity paramBuyBagActivity)
  {
    paramBuyBagActivity.loadingLayout.setVisibility(View.GONE);
    paramBuyBagActivity.buttonsLayout.setVisibility(View.VISIBLE);
    if (paramBuyBagActivity.responseJson != null)
      paramBuyBagActivity.balance = paramBuyBagActivity.responseJson.optInt("Balance");
    if (paramBuyBagActivity.responseJson != null)
    {
      if (paramBuyBagActivity.responseJson.has("UserUnitBag"))
      {
        paramBuyBagActivity.userUnitBag = paramBuyBagActivity.responseJson.optJSONObject("UserUnitBag");
        // availableBag and currBagCount only change when AvailableBag is present; CurrBagCnt still
        // falls back to 0 through optInt.
        if ((paramBuyBagActivity.userUnitBag != null) && (paramBuyBagActivity.userUnitBag.has("AvailableBag")))
        {
          paramBuyBagActivity.availableBag = paramBuyBagActivity.userUnitBag.optInt("AvailableBag");
          paramBuyBagActivity.currBagCount = paramBuyBagActivity.userUnitBag.optInt("CurrBagCnt");
        }
      }
      // A new list on each call, so getSelectedBag only sees buttons from the latest build.
      paramBuyBagActivity.radioButtons = new ArrayList();
      if (paramBuyBagActivity.responseJson.has("UserUnitBagBuyTypeList"))
      {
        JSONArray localJSONArray = paramBuyBagActivity.responseJson.optJSONArray("UserUnitBagBuyTypeList");
        String str = "array====" + localJSONArray;
        if (localJSONArray != null)
        {
          for (int i = 0; i < localJSONArray.length(); i++)
          {
            // The first offer needs a row to exist before the last row can be inspected below.
            if (paramBuyBagActivity.bagTable.getChildCount() == 0)
            {
              TableRow localTableRow = new TableRow(paramBuyBagActivity);
              paramBuyBagActivity.bagTable.addView(localTableRow);
            }
            // at most two options per table row
            if (((TableRow)paramBuyBagActivity.bagTable.getChildAt(-1 + paramBuyBagActivity.bagTable.getChildCount())).getChildCount() >= 2)
            {
              // With three offers, offers 0 and 1 share row 0; at offer 2 row 0 already has two
              // children, so row 1 is added.
              TableRow localTableRow = new TableRow(paramBuyBagActivity);
              paramBuyBagActivity.bagTable.addView(localTableRow);
            }
            TableRow localTableRow = (TableRow)paramBuyBagActivity.bagTable.getChildAt(-1 + paramBuyBagActivity.bagTable.getChildCount());
            RadioButton localRadioButton = (RadioButton)paramBuyBagActivity.inflater.inflate(R.layout.rent_month_radio, null);
            JSONObject localJSONObject = localJSONArray.optJSONObject(i);
            if (localJSONObject != null)
            {
              int j = localJSONObject.optInt("Amount", 0);
              // Price is divided by 100 with integer division, so 1500 shows as 15 and 1550 also
              // shows as 15.
              int k = localJSONObject.optInt("Price", 0) / 100;
              // An offer is disabled when the user has bags and its Amount does not exceed
              // CurrBagCnt; with availableBag 1 and currBagCount 10, an Amount of 5 is disabled
              // and 20 is enabled. With availableBag 0, every offer is enabled.
              if ((paramBuyBagActivity.availableBag > 0) && (j <= paramBuyBagActivity.currBagCount))
              {
                localRadioButton.setText(Html.fromHtml("<font color='red'>" + k + "</font>元月租包 (<font color='red'>" + j + "</font>册)"));
                localRadioButton.setEnabled(false);
                // Hides the radio circle on disabled offers, so they read as plain labels.
                localRadioButton.setButtonDrawable(android.R.color.transparent);
              }
              else
              {
                localRadioButton.setText(Html.fromHtml("<font color='red'>" + k + "</font>元月租包 (<font color='red'>" + j + "</font>册)"));
                localRadioButton.setEnabled(true);
              }
              // The offer JSON rides on the button so getSelectedBag can return it without a
              // separate index; a null offer leaves the button untagged.
              localRadioButton.setTag(localJSONObject);
            }
            // Full row width, content height, with 5 dp margins on each side.
            TableRow.LayoutParams localLayoutParams = new TableRow.LayoutParams(-1, -2);
            localLayoutParams.setMargins(paramBuyBagActivity.dpToPx(5.0F), paramBuyBagActivity.dpToPx(5.0F), paramBuyBagActivity.dpToPx(5.0F), paramBuyBagActivity.dpToPx(5.0F));
            localTableRow.addView(localRadioButton, localLayoutParams);
            paramBuyBagActivity.radioButtons.add(localRadioButton);
            localRadioButton.setOnClickListener(paramBuyBagActivity.radioListener);
          }
          return;
        }
      }
    }
  }

  /**
   * Returns the tag of the first checked button, or null when none is checked; an untagged button
   * yields null as well.
   */
  static Object getSelectedBag(BuyBagActivity paramBuyBagActivity)
  {
    for (int i = 0; i < paramBuyBagActivity.radioButtons.size(); i++)
    {
      RadioButton localRadioButton = (RadioButton)paramBuyBagActivity.radioButtons.get(i);
      Object localObject = localRadioButton.getTag();
      if (localRadioButton.isChecked())
        return (JSONObject)localObject;
    }
    return null;
  }

  static void submitOrder(BuyBagActivity paramBuyBagActivity, int paramInt1, int paramInt2)
  {
    // The final true makes the dialog cancelable by the user, while the request task keeps
    // running.
    paramBuyBagActivity.progressDialog = ProgressDialog.show(paramBuyBagActivity, null, "正在提交，请稍候...\n" + paramBuyBagActivity.getRandomMotto(), true, true);
    paramBuyBagActivity.runInBackground(new BuyBagRequestTask(paramBuyBagActivity, paramInt1, paramInt2));
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The feature must be requested before setContentView, or Android throws.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(2048, 2048);
    setContentView(R.layout.buy_bag_activity);
    this.inflater = LayoutInflater.from(this);
    this.backButton = ((TextView)findViewById(R.id.buy_bag_back));
    this.loadingLayout = ((LinearLayout)findViewById(R.id.buy_bag_loading));
    TextView localTextView = (TextView)this.loadingLayout.findViewById(R.id.current_action);
    localTextView.setText(localTextView.getText() + "\n" + getRandomMotto());
    this.bagTable = ((TableLayout)findViewById(R.id.tableBuyNewBag));
    this.rentInfoLayout = ((LinearLayout)findViewById(R.id.rent_info_layout));
    this.rentDuringTimeText = ((TextView)findViewById(R.id.rent_during_time));
    this.rentPriceText = ((TextView)findViewById(R.id.rent_price));
    this.rentBalanceText = ((TextView)findViewById(R.id.rent_balance));
    this.rentOtherText = ((TextView)findViewById(R.id.rent_other));
    this.cancelButton = ((TextView)findViewById(R.id.rent_cancel_btn));
    this.okButton = ((TextView)findViewById(R.id.rent_ok_btn));
    this.buttonsLayout = ((LinearLayout)findViewById(R.id.buy_bag_btns));
    this.loadingLayout.setVisibility(View.VISIBLE);
    this.buttonsLayout.setVisibility(View.GONE);
    if (this.bagManager == null)
      this.bagManager = new AdHelper(this);
    // The listeners are attached after this call; until the results are shown, only the back
    // button is visible to tap, because the button bar stays hidden.
    runInBackground(new BuyBagFetchTask(this));
    this.backButton.setOnClickListener(this.actionListener);
    this.cancelButton.setOnClickListener(this.actionListener);
    this.okButton.setOnClickListener(this.actionListener);
  }
}
