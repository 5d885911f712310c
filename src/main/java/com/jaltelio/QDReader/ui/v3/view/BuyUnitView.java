/*
 * Custom layout for buying book units: it inflates its own layout, lists units from the activity's
 * chapterIds JSON array, totals the prices of checked units against the balance, and runs the
 * purchase. loadUnits either shows an already filled array or starts LoadJsonRunnable in the
 * background; showList then binds the adapter once and recomputes the price. confirmBuy gathers
 * the chosen unit ids into a comma-joined string and asks for confirmation, and submitBuy runs
 * SubmitBuyRunnable behind a progress dialog. Static helpers give code outside the class access to
 * private fields and methods.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.view.GroupExpandableListView;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

public final class BuyUnitView extends RelativeLayout
{
    Button buyButton;
    Button chargeButton;
    TextView chargeView;
    ImageView checkIcon;
    CompoundButton.OnCheckedChangeListener checkListener = new CheckedChangeListener(this);
    /**
     * One listener instance serves the charge button, the buy button and the charge text, and
     * tells them apart inside BuyUnitClickListener.
     */
    View.OnClickListener clickListener = new BuyUnitClickListener(this);
    ImageView bagIcon;
    /**
     * Sum of PriceBuy over checked units, rebuilt from zero on every computePrice call.
     */
    int totalPrice;
    TextView priceView;
    TextView balanceView;
    BuyActivity activity;
    LayoutInflater inflater;
    /**
     * Milliseconds used by both parts of the check animation; read elsewhere through
     * getAnimDuration.
     */
    private int animDuration = 500;
    ProgressDialog progressDialog;
    private Handler uiHandler;
    UnitAdapter unitAdapter;
    ProgressBar loadingBar;
    LinearLayout rootLayout;
    GroupExpandableListView unitList;

    public BuyUnitView(Context context)
    {
        super(context);
        this.uiHandler = new UiHandler(this);
        // The cast means this view can only be built with a BuyActivity context; any other context
        // throws ClassCastException.
        this.activity = ((BuyActivity)context);
        this.inflater = LayoutInflater.from(this.activity);
        this.rootLayout = ((LinearLayout)this.inflater.inflate(R.layout.buy_unit_view, null));
        // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
        addView(this.rootLayout, -1, -1);
        this.loadingBar = ((ProgressBar)findViewById(R.id.buyunit_unitlist_progressbar));
        this.unitList = ((GroupExpandableListView)findViewById(R.id.lstBooklist));
        this.priceView = ((TextView)findViewById(R.id.txtPrice));
        this.balanceView = ((TextView)findViewById(R.id.txtBalance));
        this.chargeView = ((TextView)findViewById(R.id.txtCharge));
        this.chargeButton = ((Button)findViewById(R.id.btnCharge));
        this.buyButton = ((Button)findViewById(R.id.btnBuyChapter));
        this.bagIcon = ((ImageView)findViewById(R.id.bag));
        // Null removes the default expand arrow from the groups.
        this.unitList.setGroupIndicator(null);
        this.unitList.setOnGroupClickListener(new GroupClickListener(this));
        this.chargeButton.setOnClickListener(this.clickListener);
        this.buyButton.setOnClickListener(this.clickListener);
        this.chargeView.setOnClickListener(this.clickListener);
    }

    static int getAnimDuration(BuyUnitView buyView)
    {
        return buyView.animDuration;
    }

    static Handler getUiHandler(BuyUnitView buyView)
    {
        return buyView.uiHandler;
    }

    // Checks the current unit, sums the prices of all checked units and shows the buy button only if affordable
    private void computePrice()
    {
        this.totalPrice = 0;
        for (int i = 0; i < this.activity.chapterIds.length(); ++i)
            try
            {
                JSONObject unit = this.activity.chapterIds.getJSONObject(i);
                // The unit the activity was opened for is written back as checked on every call,
                // so a refresh re-checks it even after the user unchecked it.
                if (unit.optLong("UnitId", 0L) == this.activity.unitId)
                    unit.put("IsChecked", 1);
                if (unit.optInt("IsChecked", 0) == 1)
                    this.totalPrice += unit.getInt("PriceBuy");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        this.balanceView.setText(Html.fromHtml("余额：<font color='red'>" + this.activity.balance + "</font> 点"));
        this.priceView.setText(Html.fromHtml("所需：<font color='red'>" + this.totalPrice + "</font> 点"));
        // Example: balance 100 with checked prices 30 and 80 gives 110, so buy is hidden and only
        // charge shows; at exactly 100 both buttons show.
        if (this.totalPrice > this.activity.balance)
        {
            this.buyButton.setVisibility(View.GONE);
            this.chargeButton.setVisibility(View.VISIBLE);
        }
        else
        {
            this.buyButton.setVisibility(View.VISIBLE);
            this.chargeButton.setVisibility(View.VISIBLE);
        }
    }

    static void refreshPrice(BuyUnitView buyView)
    {
        buyView.computePrice();
    }

    static void confirmBuy(BuyUnitView buyView)
    {
        if (buyView.activity.isFinishing())
            return;
        StringBuffer buffer = new StringBuffer();
        int count = 0;
        int price = 0;
        for (int i = 0; i < buyView.activity.chapterIds.length(); ++i)
            try
            {
                JSONObject unit = buyView.activity.chapterIds.getJSONObject(i);
                if (unit.optInt("IsChecked", 0) == 1)
                {
                    buffer.append(unit.getString("UnitId") + ",");
                    price += unit.getInt("PriceBuy");
                    count++;
                }
                else if (unit.optLong("UnitId", 0L) == buyView.activity.unitId)
                {
                    buffer.append(unit.getString("UnitId") + ",");
                    price += unit.getInt("PriceBuy");
                    count++;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        // Zero means no checked entry and no entry matching the activity's unitId could be read.
        if (count == 0)
        {
            Toast.makeText(buyView.activity, "请选择分册", Toast.LENGTH_SHORT).show();
            return;
        }
        // Drops the trailing comma: ids 12 and 15 build "12,15," and become "12,15". A count above
        // zero means the buffer is not empty here.
        String unitIds = buffer.toString().substring(0, buffer.length() - 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(buyView.activity);
        builder.setMessage("订阅" + count + "个分册，共计消费" + price + "点\n\n分册消费不赠送月票");
        builder.setTitle("分册购买");
        // Nothing is submitted until the positive button is pressed; the id string goes to
        // BuyConfirmListener, and cancel only closes the dialog.
        builder.setPositiveButton("订阅", new BuyConfirmListener(buyView, unitIds));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    // Flies the check icon from the tapped view into the bag icon
    static void playCheckAnimation(BuyUnitView buyView, View source)
    {
        // The icon is created once, hidden, and reused on later taps.
        if (buyView.checkIcon == null)
        {
            buyView.checkIcon = new ImageView(buyView.activity);
            buyView.checkIcon.setImageResource(R.drawable.ischeck);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            buyView.addView(buyView.checkIcon, params);
            buyView.checkIcon.setVisibility(View.GONE);
        }
        buyView.checkIcon.setVisibility(View.VISIBLE);
        // Shrinks from twice its size to a fifth, pivoting at 10% of the icon's own width and
        // height (1 is Animation.RELATIVE_TO_SELF).
        Animation scale = new ScaleAnimation(2.0F, 0.2F, 2.0F, 0.2F, 1, 0.1F, 1, 0.1F);
        scale.setDuration(buyView.animDuration);
        scale.setFillAfter(true);
        int[] from = new int[2];
        source.getLocationInWindow(from);
        int[] to = new int[2];
        buyView.bagIcon.getLocationInWindow(to);
        // Start and end come from the window positions of the tapped view and the bag, shifted by
        // fixed pixel offsets; TranslateAnimation treats them as offsets from the icon's own
        // position.
        Animation translate = new TranslateAnimation(from[0] - 20, to[0] + 20, from[1] - 100, to[1] - 100);
        translate.setDuration(buyView.animDuration);
        // false lets each child keep its own interpolator; the set does not hold its final frame,
        // though the scale child has fillAfter set.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scale);
        set.addAnimation(translate);
        buyView.checkIcon.startAnimation(set);
        translate.setAnimationListener(new ScaleOutAnimationListener(buyView));
    }

    static void submitBuy(BuyUnitView buyView, String unitIds)
    {
        // The dialog is indeterminate and cancelable, and is kept in the field so that code
        // outside this method can dismiss it.
        buyView.progressDialog = ProgressDialog.show(buyView.activity, null,
                "正在提交，请稍候...\n" + buyView.activity.getRandomMotto(), true, true);
        buyView.activity.runInBackground(new SubmitBuyRunnable(buyView, unitIds));
    }

    public final void loadUnits()
    {
        // A non-empty array is shown at once without a background load.
        if ((this.activity.chapterIds != null) && (this.activity.chapterIds.length() != 0))
        {
            showList();
        }
        else
        {
            this.loadingBar.setVisibility(View.VISIBLE);
            this.unitList.setVisibility(View.GONE);
            this.activity.runInBackground(new LoadJsonRunnable(this));
        }
    }

    public final void showList()
    {
        this.loadingBar.setVisibility(View.GONE);
        this.unitList.setVisibility(View.VISIBLE);
        // With null or empty data, the list is made visible but no adapter is bound and the price
        // is not computed.
        if ((this.activity.chapterIds != null) && (this.activity.chapterIds.length() > 0))
        {
            // The adapter is built once; later calls only recompute the price and refresh the
            // rows.
            if (this.unitAdapter == null)
            {
                this.unitAdapter = new UnitAdapter(this, (byte) 0);
                this.unitList.setAdapter(this.unitAdapter);
            }
            computePrice();
            this.unitAdapter.notifyDataSetChanged();
        }
    }
}
