/*
 * Robolectric tests for the purchase flows: the wallet, the recharge dialogs opened from gifts and
 * calls, VIP packages, the first-time and limited offers, and BTC transfer submission.
 * BillingClient.setTestPurchase names the product that billing reports as bought on the next pay
 * tap. Most tests first tap with no purchase set and check that nothing is credited, then set a
 * purchase and check the balance the backend credits, read through me(). Screens are checked
 * against the text dump from app.screen(), matching fragment and dialog names and row contents.
 * Several tests recreate the top activity to check that open dialogs are dismissed rather than
 * restored.
 */
package com.chat.fidaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.pay.dialog.ChargeDialogFragment;
import com.chat.fidaa.pay.dialog.ChargeDialogFragmentM;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PreferenceUtils;
import com.chat.fidaa.web.WebActivityFidaa;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.backend.PeerClient;

/** Diamonds, VIP packages, the first-time offer, BTC and the paid checks behind them. */
public class PayTest extends AppTest {

    /**
     * The wallet is reached from the Me tab (bottom index 3) through ll_get_coins.
     */
    private void openWallet() {
        tapRow("llBottom", 3);
        tap("ll_get_coins");
        app.settle(800);
    }

    /**
     * Text dump of the current screen, also used as the assertion message.
     */
    private String screen() {
        return app.screen();
    }

    @Test
    public void walletRowsComeFromTheBackendAndBillingAnswersUnpaid() {
        startSignedIn(unique("wallet"));
        openWallet();
        String screen = screen();
        assertTrue(screen, screen.contains("fragment: WalletFragment"));
        // Rows are matched as dumped: each child view id is followed by its text, in layout order.
        // Row 4 carries the HOT tag and a price.
        assertTrue(screen, screen.contains("[0] \"◆\" tvDiamonds \"100\""));
        assertTrue(screen, screen.contains("[4] \"◆\" tvDiamonds \"300\" tv_add_diamonds \"300\" tvHot \"HOT\" tvMoney \"USD 1.99\""));
        // With no test purchase set, the tap shows no toast or dialog and the balance stays 0.
        tapRow("llDiamonds", 1);
        app.settle(800);
        screen = screen();
        assertFalse(screen, screen.contains("toast:"));
        assertFalse(screen, screen.contains("dialog:"));
        assertEquals("0", text("tvBalance"));
        assertEquals(0, me().getDiamond());
    }

    @Test
    public void boughtDiamondsAreCreditedByTheBackendAndShown() {
        startSignedIn(unique("buyer"));
        openWallet();
        // Billing will report diamond_500 as bought on the next purchase.
        BillingClient.setTestPurchase("diamond_500");
        tapRow("llDiamonds", 1);
        app.settle(1000);
        assertTrue(app.newToasts().contains("Diamonds purchased successfully"));
        // 500 and the bonus 50, as the backend credited them
        assertEquals(550, me().getDiamond());
        // Back on the Me tab, the coin label shows the credited balance.
        app.back();
        app.settle(800);
        assertEquals("My Coins:550", text("tv_my_diamonds"));
    }

    @Test
    public void aWebPayWayOpensItsPageAndAnUnpaidOrderIsNotCredited() {
        startSignedIn(unique("web"));
        // the pay way the server named (MainActivityFidaa.getPayWay stores it)
        PreferenceUtils.getInstance().savePayWayType(PayManager.PAY_WAY_PAYTM);
        openWallet();
        // With this pay way saved, buying opens a web checkout page whose URL carries an order
        // number, instead of going through billing.
        tapRow("llDiamonds", 2);
        app.settle(800);
        assertEquals(WebActivityFidaa.class, app.top().getClass());
        String url = app.top().getIntent().getStringExtra("URL");
        assertTrue(url, url.contains("/pay/checkout?orderNo="));
        // Returning from the page checks the order, which is reported unpaid and credits nothing.
        app.back();
        app.settle(800);
        String screen = screen();
        assertTrue(screen, screen.contains("fragment: WalletFragment"));
        assertTrue(screen, screen.contains("toast: order not paid"));
        assertEquals(0, me().getDiamond());
    }

    @Test
    public void aGiftBeyondTheBalanceOpensTheRechargeDialogWhosePayIsUnpaid() {
        startSignedIn(unique("gifter"));
        // Waits for the home list, then opens the first profile's gift box and taps a gift that
        // the zero balance cannot cover.
        app.settle(1500);
        tapRow("iv", 0);
        tap("tv_gift_box");
        tap("iv");
        app.settle(500);
        String screen = screen();
        assertTrue(screen, screen.contains("dialog: InsufficientChargeDialogFragment"));
        assertTrue(screen, screen.contains("[1] tv_name \"500 diamonds\" tv_price \"USD 4.99\""));
        // Paying from the recharge dialog without a test purchase leaves the dialog open and the
        // balance at 0.
        tapRow("recyclerView", 1);
        app.settle(800);
        screen = screen();
        assertTrue(screen, screen.contains("dialog: InsufficientChargeDialogFragment"));
        assertEquals(0, me().getDiamond());
    }

    @Test
    public void vipPackagesReachBillingAndABoughtPackageIsActive() {
        startSignedIn(unique("vip"));
        tapRow("llBottom", 3);
        tap("ll_vip");
        app.settle(500);
        String screen = screen();
        assertTrue(screen, screen.contains("dialog: VIPPackageDialogFragment"));
        assertTrue(screen, screen.contains("tv_title_vip \"Unlock girls in real time\""));
        assertTrue(screen, screen.contains("[0] tv_title \"VIP 7 days 7 days, 10 free calls\" tv_price \"USD 4.99\""));
        assertTrue(screen, screen.contains("recyclerView: 3 rows"));
        // Paying with no test purchase leaves no active VIP and the package dialog open.
        tap("tv_pay");
        app.settle(800);
        assertFalse(AppUtils.hasActiveVip());
        assertTrue(screen(), screen().contains("dialog: VIPPackageDialogFragment"));
        tapRow("recyclerView", 0);
        // The purchase is set before the pay tap, and the bought package then appears first in the
        // user's VIP list.
        BillingClient.setTestPurchase("vip_week");
        tap("tv_pay");
        app.settle(1000);
        assertTrue(AppUtils.hasActiveVip());
        assertEquals("vip_week", me().getVipInfos().get(0).getCode());
    }

    @Test
    public void whoLikesMeOpensOnlyAfterTheVipIsBought() {
        startSignedIn(unique("liked"));
        Map<String, Object> like = new HashMap<>();
        like.put("code", "" + me().getUid());
        PeerClient liker = peer(unique("liker"));
        // Another account likes this user by sending its uid as code.
        liker.post("api/user/star", like);
        String likerName = (String) liker.user().get("nickname");
        tapRow("llBottom", 2);
        // Bottom tab 2, then its top tab 2, shows who likes this user.
        tapRow("llTop", 2);
        app.settle(500);
        // Without VIP, a prompt with a button replaces the list.
        assertTrue(screen(), screen().contains("\"Become VIP to see who likes you\" btn"));
        tap("btn");
        tap("tv_pay");
        app.settle(800);
        String screen = screen();
        assertTrue(screen, screen.contains("dialog: VIPPackageDialogFragment"));
        // The first pay goes through with no purchase set, so the liker stays hidden.
        assertFalse(screen, screen.contains(likerName));
        BillingClient.setTestPurchase("vip_month");
        tap("tv_pay");
        app.settle(1500);
        screen = screen();
        assertTrue(screen, screen.contains(likerName));
    }

    @Test
    public void theFirstTimeOfferBannerOpensTheOfferAndABoughtOfferIsCredited() {
        startSignedIn(unique("first"));
        // Advancing the main looper by 1.1 s lets the countdown tick once, so the label starts
        // with 23:59:.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(text("tv_time"), text("tv_time").startsWith("23:59:"));
        tap("ll_flow");
        app.settle(500);
        String screen = screen();
        assertTrue(screen, screen.contains("dialog: FirstTimeOfferDialog"));
        assertTrue(screen, screen.contains("tv_diamond \"600\""));
        assertTrue(screen, screen.contains("tv_money \"0.99 USD\""));
        tap("ll_buy");
        app.settle(800);
        // A first buy without a test purchase credits nothing.
        assertEquals(0, me().getDiamond());
        tap("ll_flow");
        app.settle(500);
        BillingClient.setTestPurchase("first_offer_600");
        tap("ll_buy");
        app.settle(1000);
        // The credit checked is 1200, twice the 600 shown in the offer.
        assertEquals(1200, me().getDiamond());
    }

    @Test
    public void theFirstTimeOfferClosesWhenItsTimeRunsOut() {
        String account = unique("late");
        // Seeds a stored offer time for this uid before sign-in, keyed by "FirstOfferTime_" plus
        // the uid.
        PreferenceUtils.getInstance().putString("FirstOfferTime_" + peer(account).uid(), "12000");
        startSignedIn(account);
        tap("ll_flow");
        assertTrue(screen(), screen().contains("dialog: FirstTimeOfferDialog"));
        // Idles one second past the offer time the app holds, so the countdown must end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataManager.getInstance().getFirstOfferTime() + 1000));
        app.settle(300);
        String screen = screen();
        assertFalse(screen, screen.contains("dialog:"));
        // Once the time is over, both the dialog and the ll_flow banner are gone.
        assertFalse(screen, screen.contains("ll_flow"));
    }

    /** Opens ChargeDialogFragment as the older call screen does, after the Wallet has listed the products. */
    private void openChargeDialog() {
        // Opening the wallet first lets the products load. Back then returns to the main activity,
        // where the dialog is shown with a callback that does nothing.
        openWallet();
        app.back();
        FragmentActivity main = (FragmentActivity) app.top();
        new ChargeDialogFragment(main, type -> { }, "Recharge to send gifts").show(main.getSupportFragmentManager(), "MyDialogFragment");
        app.settle(500);
    }

    @Test
    public void btcPayTakesATransactionIdThroughTheChargeChooser() {
        startSignedIn(unique("btc"));
        openChargeDialog();
        String screen = screen();
        assertTrue(screen, screen.contains("dialog: ChargeDialogFragment"));
        assertTrue(screen, screen.contains("tv_title \"Recharge to send gifts\""));
        tapRow("llDiamonds", 1);
        // Choosing a row opens the pay-way chooser inside the dialog.
        assertTrue(screen(), screen().contains("\"Google Pay\""));
        tap("ll_btc");
        assertTrue(screen(), screen().contains("dialog: BtcPayDialog"));
        tap("iv_submit");
        app.settle(500);
        // An empty transaction id comes back refused with the backend's message.
        assertTrue(app.newToasts().contains("bad params: transaction id"));
        type("ed_transaction", "tx-7f3a");
        tap("iv_submit");
        app.settle(500);
        assertTrue(app.newToasts().contains("Submitted successfully"));
        // After a successful submit, the charge dialog is still shown.
        assertTrue(screen(), screen().contains("dialog: ChargeDialogFragment"));
    }

    @Test
    public void leavingTheChooserOffersTheLimitedOfferWhichReachesBilling() {
        startSignedIn(unique("limit"));
        openChargeDialog();
        tapRow("llDiamonds", 0);
        // ll_left leaves the chooser without buying, so nothing is credited.
        tap("ll_left");
        app.settle(500);
        assertEquals(0, me().getDiamond());
        tapRow("llDiamonds", 0);
        // Leaving the chooser through its background opens the limited-time offer.
        tap("bg");
        String screen = screen();
        assertTrue(screen, screen.contains("dialog: LimitTimeOfferDialog"));
        assertTrue(screen, screen.contains("tv_content \"Get 600 diamonds for only $1.99\""));
        // The offer is bought as product diamond_offer_300. The credit checked is 600, matching
        // the offer text.
        BillingClient.setTestPurchase("diamond_offer_300");
        tap("ll_pay");
        app.settle(1000);
        assertEquals(600, me().getDiamond());
    }

    @Test
    public void chargeDialogMListsTheBackendProductsAndReportsAPurchase() {
        startSignedIn(unique("chargem"));
        FragmentActivity main = (FragmentActivity) app.top();
        // A one-element array lets the lambda record that the paid callback ran.
        boolean[] paid = {false};
        new ChargeDialogFragmentM(main, () -> paid[0] = true, "").show(main.getSupportFragmentManager(), "MyDialogFragment");
        app.settle(800);
        String screen = screen();
        assertTrue(screen, screen.contains("tv_title \"Recharge 100 Diamonds/call\""));
        assertTrue(screen, screen.contains("[1] \"◆\" tvDiamonds \"500\""));
        tapRow("llDiamonds", 1);
        app.settle(500);
        // An unpaid tap must not run the callback.
        assertFalse(paid[0]);
        BillingClient.setTestPurchase("diamond_500");
        tapRow("llDiamonds", 1);
        app.settle(1000);
        assertTrue(paid[0]);
        // A paid tap runs the callback, and the credit is 550 as in the wallet purchase.
        assertEquals(550, me().getDiamond());
    }

    @Test
    public void theCallGateAsksANonVipForAPackageAndAVipForDiamonds() {
        startSignedIn(unique("caller"));
        app.settle(1000);
        // Tapping video chat on the first row as a non-VIP user opens the VIP call dialog.
        tapRow("iv_video_chat", 0);
        app.settle(500);
        assertTrue(screen(), screen().contains("dialog: VIPPackageCallDialogFragment"));
        BillingClient.setTestPurchase("vip_month");
        tap("tv_pay");
        app.settle(1000);
        assertTrue(AppUtils.hasActiveVip());
        // After closing the VIP dialog, the same tap from a VIP with 0 diamonds asks for a
        // recharge instead.
        tap("tv_cancel");
        tapRow("iv_video_chat", 0);
        app.settle(500);
        String screen = screen();
        assertTrue(screen, screen.contains("dialog: InsufficientChargeDialogFragment"));
        assertTrue(screen, screen.contains("[0] tv_name \"100 diamonds\" tv_price \"USD 0.99\""));
    }

    @Test
    public void whoLikesMeLoadsOnceTheVipIsBoughtAfterAPull() {
        startSignedIn(unique("pulled"));
        PeerClient liker = peer(unique("liker"));
        liker.post("api/user/star", body("code", "" + me().getUid()));
        tapRow("llBottom", 2);
        tapRow("llTop", 2);
        app.settle(500);
        View layout = app.find("smartRefreshLayout");   // pulled down without VIP
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            // A drag from y 200 to 500 at x 100, 300 px down, pulls the refresh layout before any
            // VIP is bought.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        app.settle(500);
        // Buys VIP from the prompt. The list must then load even though the earlier pull ran
        // without VIP.
        tap("btn");
        BillingClient.setTestPurchase("vip_month");
        tap("tv_pay");
        app.settle(1500);
        assertTrue(screen(), screen().contains((String) liker.user().get("nickname")));
    }

    @Test
    public void btcAndOfferDialogsOutliveALateReplyAndARecreatedScreen() {
        startSignedIn(unique("btcrot"));
        openChargeDialog();
        tapRow("llDiamonds", 1);
        tap("ll_btc");
        type("ed_transaction", "tx-9c2e");
        // closed before the server answers
        View submit = app.find("iv_submit"), close = app.find("tv1");
        submit.performClick();
        close.performClick();
        app.settle(500);
        assertTrue(app.newToasts().contains("Submitted successfully"));
        tapRow("llDiamonds", 1);
        tap("ll_btc");
        // Recreating while the BTC dialog is open must leave no dialog shown.
        app.top().recreate();
        app.settle(500);
        assertFalse(screen(), screen().contains("dialog:"));
        openChargeDialog();
        tapRow("llDiamonds", 0);
        tap("bg");
        assertTrue(screen(), screen().contains("dialog: LimitTimeOfferDialog"));
        // The limited offer must also close on recreation.
        app.top().recreate();
        app.settle(500);
        assertFalse(screen(), screen().contains("dialog:"));
    }

    @Test
    public void theMultiplePayChooserClosesWhenTheScreenIsRecreated() {
        startSignedIn(unique("mulrot"));
        // the app version that offers the pay-way chooser
        app.top().getSharedPreferences("fidaa_prefs", Context.MODE_PRIVATE).edit().putInt("version_code", 1099).apply();
        openWallet();
        tapRow("llDiamonds", 1);
        assertTrue(screen(), screen().contains("dialog: MultiplePayDialogFragment"));
        app.top().recreate();
        app.settle(500);
        assertFalse(screen(), screen().contains("dialog:"));
        // Recreation drops the chooser but keeps the wallet.
        assertTrue(screen(), screen().contains("fragment: WalletFragment"));
    }

    @Test
    public void theFirstTimeOfferClosesWhenTheScreenIsRecreated() {
        startSignedIn(unique("firstrot"));
        tap("ll_flow");
        assertTrue(screen(), screen().contains("dialog: FirstTimeOfferDialog"));
        // Recreation must close the first-time offer dialog rather than restore it.
        app.top().recreate();
        app.settle(500);
        assertFalse(screen(), screen().contains("dialog:"));
    }
}
