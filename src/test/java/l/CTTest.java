/*
 * Drives the recharge flows against the test server reached through server(). Each test logs an
 * account in and builds each activity with Robolectric from the intent the previous screen
 * started. It then waits on the views until the server's answers show, and checks both the screen
 * text and the server's account state. Tests change account fields inside a lock on the state
 * object before any screen loads them. The payment tests stop at an unpaid order, so the balance
 * read before each flow must be unchanged after it.
 */
package l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

import i.CH;
import i.CZ;
import standin.device.ShadowPageWebView;
import standin.server.State;

/**
 * Recharge (l.CT): opened from the home balance, amounts in the chosen currency, a Google purchase, first recharge,
 * PayPal from the recharge web page.
 */
public class CTTest extends AppTest {

    /** Has recharged before: no first-recharge offer, the recharge web page's tab. */
    private static final String PAYER_EMAIL = "payer@example.com";

    /**
     * Runs before each test, so every flow starts with the demo account in dollars; the amounts
     * asserted later, such as "$ 4.99" and "$ 0.99", depend on this currency and symbol.
     */
    @Before
    public void demoAccountPaysInDollars() {
        State.Account account = server().state().account(DEMO_EMAIL);
        // Both fields are written under the state's monitor, the same lock the other tests hold
        // when they change account fields.
        synchronized (server().state()) {
            account.currency = "USD";
            account.currencySymbol = "$";
        }
    }

    @Test
    public void homeBalanceOpensRechargeAndChangingTheCurrencyRelistsTheAmounts() {
        logIn();
        CH main = Robolectric.buildActivity(CH.class).setup().get();
        // Without the splash's system info, recharge sits in the tab bar: its tab shows the balance.
        TextView balance = main.findViewById(R.id.rb_main_prize_show);
        // The expected text is the server's balance as a plain integer string, so any formatting
        // of the number on screen would fail the comparison.
        String coins = String.valueOf(server().state().account(DEMO_EMAIL).balance);
        waitUntil("the balance in the tab bar", 10, () -> coins.equals(balance.getText().toString()));
        balance.performClick();
        // getNextStartedActivity takes the intent the click queued, and the next activity is built
        // from that same intent so it gets whatever extras were put in it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CT.class.getName(), started.getComponent().getClassName());

        CT recharge = Robolectric.buildActivity(CT.class, started).setup().get();
        // The amount list fills in after the server answers, so the test waits for a known price
        // instead of asserting at once.
        waitUntil("the amounts in dollars", 10, () -> shownTexts(root(recharge)).contains("$ 4.99"));

        recharge.findViewById(R.id.fl_currency).performClick();
        // getLatestDialog returns the picker the click just opened; its currency list loads later,
        // hence the wait before clicking an entry.
        Dialog picker = ShadowDialog.getLatestDialog();
        waitUntil("the currencies", 5, () -> findShown(picker.getWindow().getDecorView(), "€ EUR") != null);
        click(picker.getWindow().getDecorView(), "€ EUR");
        // Confirming is what applies the choice: the euro amounts, the currency label and the
        // server account's currency are all checked afterwards, the last showing the choice
        // reached the server.
        picker.findViewById(R.id.tv_confirm).performClick();
        waitUntil("the amounts in euros", 10, () -> shownTexts(root(recharge)).contains("€ 4.59"));
        assertEquals("€ EUR", ((TextView) recharge.findViewById(R.id.tv_currency)).getText().toString());
        assertEquals("EUR", server().state().account(DEMO_EMAIL).currency);
    }

    @Test
    public void googlePurchaseEndsUnpaidAndLeavesTheBalance() {
        logIn();
        loadUserInfo();
        // Read after the user info loads and before any purchase, this is the baseline that the
        // unpaid purchase must leave untouched.
        int coins = server().state().account(DEMO_EMAIL).balance;
        CT recharge = Robolectric.buildActivity(CT.class).setup().get();
        waitUntil("the amounts", 10, () -> shownTexts(root(recharge)).contains("520"));
        // Tapping the 520-coin amount opens a pay-method dialog, and the next click picks Google
        // Pay in it.
        click(root(recharge), "520");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Google Pay");

        // The server's order goes to the billing screen, which reaches no Play store here.
        waitUntil("the billing screen", 10, () -> shadowOf(recharge).peekNextStartedActivity() != null);
        // Waiting with peekNextStartedActivity leaves the intent queued; getNextStartedActivity
        // then takes it, so DQ is built from the order's own intent.
        Intent billing = shadowOf(recharge).getNextStartedActivity();
        assertEquals(DQ.class.getName(), billing.getComponent().getClassName());
        DQ pay = Robolectric.buildActivity(DQ.class, billing).setup().get();
        // With no store to answer, DQ finishes on its own, and its failure shows as the toast
        // checked next.
        waitUntil("the unpaid result", 10, pay::isFinishing);
        assertEquals("Payment failed", latestToastText());
        assertEquals(coins, server().state().account(DEMO_EMAIL).balance);
        // The server balance and the balance text on screen must both still equal the baseline.
        assertEquals(String.valueOf(coins), ((TextView) recharge.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void highLevelUserSeesTheMoneyLeftToTheNextLevel() {
        // Level 3 with 5 recharged is set before logging in, so the first user info the screen
        // loads already carries these values.
        State.Account account = server().state().account(DEMO_EMAIL);
        synchronized (server().state()) {
            account.userLevel = 3;
            account.rechargeAmount = 5;
        }
        logIn();
        CT recharge = Robolectric.buildActivity(CT.class).setup().get();
        TextView less = recharge.findViewById(R.id.tv_less);
        // The next level needs 10.00 recharged; 5.00 is left.
        waitUntil("the money left to V1", 10, () -> less.getText().toString().contains("V1"));
        // endsWith checks the figure as well as the level label, so a wrong subtraction or a
        // different number format fails here.
        assertTrue(less.getText().toString(), less.getText().toString().endsWith("V1 5.00"));
    }

    @Test
    public void userWhoNeverPaidIsOfferedTheFirstRecharge() {
        logIn();
        // A zero rechargeAmount is the precondition for the first-recharge offer; this assertion
        // catches fixture data that no longer meets it.
        assertEquals(0, server().state().account(DEMO_EMAIL).rechargeAmount);
        CT recharge = Robolectric.buildActivity(CT.class).setup().get();
        waitUntil("the first-recharge offer", 10, () -> shownTexts(root(recharge)).contains("$ 0.99"));
        // isShown needs the view and every ancestor to be visible, so the offer row really is on
        // screen.
        assertTrue(recharge.findViewById(R.id.rl_first_recharge).isShown());

        recharge.findViewById(R.id.rl_first_recharge).performClick();
        // The dialog's texts are collected from its decor view; if either expected line is
        // missing, the assertion message prints them all.
        List<String> dialog = shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.contains("First recharge offer") && dialog.contains("$ 0.99 for 300 coins"));
    }

    @Test
    public void payPalOnTheDiscountsPageOpensThePayPageAndEndsUnpaid() throws Exception {
        // A user who has recharged before gets the server's recharge web page (the user info's jumpUrl) as a tab.
        logIn(PAYER_EMAIL);
        loadUserInfo();
        // Baseline balance for the payer account, compared again once the PayPal payment has
        // failed.
        int coins = server().state().account(PAYER_EMAIL).balance;
        CT recharge = Robolectric.buildActivity(CT.class).setup().get();
        waitUntil("the discounts tab", 10, () -> findShown(root(recharge), "Discounts") != null);
        click(root(recharge), "Discounts");
        // The tab's BridgeWebView is read through its shadow, which records the HTML loaded into
        // it; the test waits for that HTML to appear.
        BridgeWebView discounts = recharge.findViewById(R.id.webview);
        ShadowPageWebView discountsPage = Shadow.extract(discounts);
        waitUntil("the discounts page", 10, () -> discountsPage.getPageHtml() != null);
        assertTrue(discountsPage.getPageHtml().contains("<title>Discounts</title>"));

        // The page's PayPal button for 520 coins (its script's call, played here): the server's order goes to DQ.
        send(discountsPage, "WebJSPayPalPayH5", "{\"configId\":\"102\",\"amountMoney\":\"4.99\"}", "");
        // Peeking keeps the started intent queued so that getNextStartedActivity below can take
        // it.
        waitUntil("the pay screen", 10, () -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(recharge).getNextStartedActivity();
        assertEquals(DQ.class.getName(), payIntent.getComponent().getClassName());

        // DQ opens the order's PayPal page in the web view.
        DQ pay = Robolectric.buildActivity(DQ.class, payIntent).setup().get();
        // DQ starts the web activity for a result; IntentForResult keeps the intent so the result
        // can be handed back to DQ later.
        ShadowActivity.IntentForResult web = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(CZ.class.getName(), web.intent.getComponent().getClassName());
        CZ payPal = Robolectric.buildActivity(CZ.class, web.intent).setup().get();
        ShadowPageWebView payPalPage = Shadow.extract(payPal.findViewById(R.id.webview));
        waitUntil("the PayPal page", 10, () -> payPalPage.getPageHtml() != null);
        // The greedy .* removes everything up to and including the last "orderId=", so a url
        // ending in "?orderId=42" leaves "42" as the order id.
        String order = web.intent.getStringExtra("url").replaceAll(".*orderId=", "");
        assertTrue(payPalPage.getPageHtml(), payPalPage.getPageHtml().contains("Order " + order + ": US$ 4.99, not paid"));
        // A call with null data and callback id js_1 asks for the order id; the app's answer must
        // come back as a WebViewJavascriptBridge._response call tagged js_1.
        send(payPalPage, "payPalH5ProvideOrderID", null, "js_1");
        waitUntil("the order id", 5,
                () -> payPalPage.getLastEvaluatedJavascript().startsWith("WebViewJavascriptBridge._response(\"js_1\""));
        assertTrue(payPalPage.getLastEvaluatedJavascript(), payPalPage.getLastEvaluatedJavascript().contains(order));

        // Leaving the page asks the server about the order: not paid, so the payment ends failed.
        payPal.getOnBackPressedDispatcher().onBackPressed();
        waitUntil("the PayPal page closed", 10, payPal::isFinishing);
        shadowOf(pay).receiveResult(web.intent, shadowOf(payPal).getResultCode(), null);
        // DQ must have finished on that result alone, with the failure toast shown and the balance
        // unchanged.
        assertTrue(pay.isFinishing());
        assertEquals("Payment failed", latestToastText());
        assertEquals(coins, server().state().account(PAYER_EMAIL).balance);
    }

    /** Calls an app handler the way the page's bridge script does, through the bridge's JavascriptInterface. */
    private static void send(ShadowPageWebView page, String handler, String data, String callbackId) throws Exception {
        // The bridge is found by its registered interface name and its send method by reflection;
        // setAccessible lets invoke call send even if the bridge's class is not public.
        Object bridge = page.getJavascriptInterface("AndroidBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, data, callbackId);
    }

    private static View root(CT recharge) {
        // The decor view covers the activity's whole window but not its dialogs, so text searches
        // from here find only the activity's own views.
        return recharge.getWindow().getDecorView();
    }
}
