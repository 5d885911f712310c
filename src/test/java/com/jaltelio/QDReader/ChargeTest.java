/*
 * Tests drive the charge screens under Robolectric, reusing PurchaseTest's login, click, answer
 * and text helpers. chargeMain signs in and opens the list of charge modes. mode taps one list
 * position and follows to the activity that tap starts, so each test depends on the server's order
 * of modes. Each test then drives one screen and checks the toast, the dialog answer or the intent
 * or SMS it sends.
 */
package com.jaltelio.QDReader;

import static com.jaltelio.QDReader.PurchaseTest.all;
import static com.jaltelio.QDReader.PurchaseTest.answer;
import static com.jaltelio.QDReader.PurchaseTest.click;
import static com.jaltelio.QDReader.PurchaseTest.login;
import static com.jaltelio.QDReader.PurchaseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.ChargeActivity;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.GameRechargeActivity;
import com.jaltelio.QDReader.ui.IAPActivity;
import com.jaltelio.QDReader.ui.v3.DepositCardChargeActivity;
import com.jaltelio.QDReader.ui.v3.MessageChargeActivity;
import com.jaltelio.QDReader.ui.v3.UnicomCdmaMessageChargeActivity;
import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader_C1460788.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Charging (I1, I2) against the stand-in server and payment stand-ins: the modes and goods come
 * from the server, every order is answered unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** The charge screen as the user centre's charge button opens it. */
	private static ChargeMainActivity chargeMain() throws Exception {
		login("payer");
		Intent intent = new Intent();
		intent.putExtra("Source", "UserCenter");
		return Screens.launch(ChargeMainActivity.class, intent);
	}

	/** The screen of the charge mode at the position, as a tap on it opens it. */
	private static <T extends Activity> T mode(int position, Class<T> type) throws Exception {
		ChargeMainActivity main = chargeMain();
		((ListView) main.findViewById(R.id.charge_list)).performItemClick(null, position, position);
		return Screens.follow(main, type);
	}

	@Test
	public void theChargeModesComeFromTheServerAndEachOpensItsScreen() throws Exception {
		ChargeMainActivity main = chargeMain();
		// The six modes must appear in this order, which is the order the position-based tests
		// rely on.
		assertTrue(text(main), text(main).contains("网银充值|短信充值|充值卡充值|话费充值|联通充值|电信充值"));
		// The mode list fetched from the server is also cached as Charge.json under the storage
		// data path.
		assertTrue(new File(BaseApplication.getInstance().getStorage().getDataPath() + "Charge.json").exists());
		// The last two modes, positions 4 and 5, open the same carrier screen.
		Class<?>[] screens = { ChargeActivity.class, MessageChargeActivity.class, DepositCardChargeActivity.class,
				IAPActivity.class, UnicomCdmaMessageChargeActivity.class, UnicomCdmaMessageChargeActivity.class };
		ListView list = (ListView) main.findViewById(R.id.charge_list);
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theWebChargePageSendsItsSmsLinksToTheSmsApp() throws Exception {
		ChargeActivity web = mode(0, ChargeActivity.class);
		WebView view = (WebView) web.findViewById(R.id.appView);
		// The page the WebView last loaded is fetched directly, and its first sms: link is handed
		// to the WebViewClient as if the user had tapped it.
		String url = shadowOf(view).getLastLoadedUrl();
		Matcher link = Pattern.compile("href=\"(sms:[^\"]+)\"").matcher(NetworkUtil.get(web, url));
		assertTrue(link.find());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
		Intent sms = shadowOf(web).getNextStartedActivity();
		// The client must turn the link into an smsto: intent, carrying the link's body as the
		// sms_body extra.
		assertEquals("smsto:106600000", sms.getDataString());
		assertEquals("QD1", sms.getStringExtra("sms_body"));
	}

	@Test
	public void anSmsChargeNeedsAPhoneNumberAndIsAnsweredUnpaid() throws Exception {
		MessageChargeActivity sms = mode(1, MessageChargeActivity.class);
		assertTrue(text(sms), text(sms).contains("1元=100点"));
		assertFalse(text(sms), text(sms).contains("正在加载"));
		click(sms.findViewById(R.id.pay));
		// Paying with an empty phone field stops at a toast; only with a number is an order
		// placed.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) sms.findViewById(R.id.mobileNum)).setText("13800000000");
		click(sms.findViewById(R.id.pay));
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDepositCardChargeNeedsAnAmountAndIsAnsweredUnpaid() throws Exception {
		DepositCardChargeActivity card = mode(2, DepositCardChargeActivity.class);
		((EditText) card.findViewById(R.id.card_number)).setText("8800123");
		((EditText) card.findViewById(R.id.card_password)).setText("4711");
		click(card.findViewById(R.id.pay));
		// Card number and password alone are refused until one of the amount options is picked.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		click(card.findViewById(R.id.option1));
		click(card.findViewById(R.id.pay));
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCarrierBillingOrderIsAnsweredUnpaid() throws Exception {
		IAPActivity iap = mode(3, IAPActivity.class);
		assertTrue(text(iap), text(iap).contains("5元=500点"));
		// Tapping a priced button places the order at once, with no separate pay step.
		click(iap.findViewById(R.id.one_point_five_yuan_btn));
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCarrierChargeOrdersThePickedGoodsBySms() throws Exception {
		// the device's part: the host has no SMS service to name the default subscription, the SIM's is 1
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
		UnicomCdmaMessageChargeActivity carrier = mode(4, UnicomCdmaMessageChargeActivity.class);
		assertTrue(text(carrier), text(carrier).contains("联通充值"));
		click(carrier.findViewById(R.id.pay));
		assertEquals("发送短信完成支付，到账前订单为未支付", answer(AlertDialog.BUTTON_POSITIVE));
		// The SMS goes to the same number as the web page's link, with a body that starts with the
		// same code followed by more text.
		assertEquals("106600000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("QD1 "));
	}

	@Test
	public void theGameRechargesPayNowOrderIsAnsweredUnpaid() throws Exception {
		login("payer");
		// The account is given a balance of 500 on the server before the screen opens.
		stub.server().setBalance("payer", 500);
		GameRechargeActivity game = Screens.launch(GameRechargeActivity.class, new Intent());
		click(game.findViewById(R.id.checkChargeNum));
		// The first list in the amount dialog is taken and its first entry picked, after which the
		// pay button shows its pay-now label.
		all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
		TextView pay = (TextView) game.findViewById(R.id.payBtn);
		assertEquals("立即支付", pay.getText().toString());
		click(pay);
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
	}
}
