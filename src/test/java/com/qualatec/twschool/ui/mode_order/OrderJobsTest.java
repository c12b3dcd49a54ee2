/*
 * Drives the order screens end to end under Robolectric against the StandInServer that TestSupport
 * starts before each test, logged in as the first test account. Each test opens a screen the way
 * the app does through UIHelper, waits on the asynchronous loads with TestSupport.waitFor, clicks,
 * then checks both what shows and what the server stored or last received. Results between screens
 * are handed over by hand with receiveResult, because each started screen is built separately from
 * the one that started it. orderPage, orderList and fromWeChat are also used by OrderRulesTest.
 */
package com.qualatec.twschool.ui.mode_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.AppManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.fragment.MyOrderFragment;
import com.qualatec.twschool.ui.SignClassActivity;
import com.qualatec.twschool.ui.UseCouponCodeActivity;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.qualatec.twschool.ui.mode_order.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing an order, coupons, exchange codes, the pay screens (whose pay stand-ins answer unpaid), the pay result and my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Started fresh for each test in setUp and stopped in tearDown; tests read its stored records
     * and the parameters of its last requests to check what the app sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Goes through OrderScreens.login, so every test begins as this account with no earlier
        // toasts or login left over.
        login("13800000001", "123456");
    }

    @After
    public void tearDown() throws Exception {
        // Finishes every screen the test left open and clears the login before the server stops,
        // so the next test's setUp starts with no screens and no user.
        AppManager.getAppManager().finishAllActivity();
        UserManager.getInstance().cleanLoginInfo();
        TestSupport.stopServer(server);
    }

    @Test
    public void anOrderIsPlacedAndItsPayScreenOpens() {
        // The arguments are the class id, the course id and 2, the same call placeOnlineOrder
        // makes; the course loads asynchronously, hence the wait on its title and payable.
        BuildOrderActivity build = open(a -> UIHelper.goToOnLineOrderInfoActivity(a, 405, 305, 2));
        // 1550 shows before any choice: the one available coupon of 50 is already taken off the
        // 1600 price, as aCouponIsChosenFromMyCoupons shows by removing and re-adding it.
        assertTrue(TestSupport.waitFor(() -> shows(build, "初一数学培优直播课") && shows(build, "应付金额：¥ 1550")));
        build.findViewById(R.id.tv_to_order).performClick();

        // started polls until the submit leads to a new screen; that screen's intent carries the
        // course id as a string and the order id the server returned, and the build screen
        // finishes.
        Intent pay = started(build);
        assertEquals(OnLinePayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("305", pay.getStringExtra("order_course_id_key"));
        // Status 1 is the unpaid state throughout these tests; the free order in OrderRulesTest is
        // stored as 2 at once, and a run-out order ends as -2.
        JsonObject order = server.stored("orders", "orderId", pay.getStringExtra("order_id_key"));
        assertEquals("1550", order.get("price").getAsString());
        assertEquals(1, order.get("status").getAsInt());
        assertTrue(build.isFinishing());

        // a one-to-one order: the course fee is the hours' total, and there is no materials fee
        BuildOrderActivity one = open(a -> UIHelper.goToOne2OneOrderInfoActivity(a, "", "1", "一对一辅导", "33", "30", "五年级"));
        // The fee field fills only after the load, so the wait is on its exact text; 5400 is also
        // what PayOrderActivity shows and what the server stores for this order.
        assertTrue(TestSupport.waitFor(() -> "¥ 5400".equals(text(one.getWindow().getDecorView(), R.id.tv_course_time_price))));
        assertEquals("—", text(one.getWindow().getDecorView(), R.id.tv_material_price));
    }

    @Test
    public void aCouponIsChosenFromMyCoupons() {
        BuildOrderActivity build = open(a -> UIHelper.goToOnLineOrderInfoActivity(a, 405, 305, 2));
        // The availability label appears once the coupon list has loaded; clicking tv_coupon then
        // takes the coupon off, moving the payable from 1550 back to the full 1600.
        assertTrue(TestSupport.waitFor(() -> shows(build, "1张可用")));
        build.findViewById(R.id.tv_coupon).performClick();
        assertTrue(shows(build, "应付金额：¥ 1600"));

        // rl_coupon opens CouponCenterActivity for choosing; its intent is kept so the result can
        // later be delivered to the build screen under the same request.
        build.findViewById(R.id.rl_coupon).performClick();
        Intent choose = started(build);
        CouponCenterActivity center = start(choose);
        assertTrue(TestSupport.waitFor(() -> ((ListView) center.findViewById(R.id.lv_coupon)).getCount() == 1));
        ListView list = center.findViewById(R.id.lv_coupon);
        // getView builds the first row outside any window so its texts can be read; the single
        // coupon carries a 500 threshold, below the 1600 price.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("满500元可用"));
        // In this choosing mode btn_coupon confirms the choice: the center sets its result intent
        // and finishes.
        center.findViewById(R.id.btn_coupon).performClick();
        assertTrue(center.isFinishing());

        // Robolectric does not carry a result back by itself, so the center's result intent is
        // delivered into the build screen by hand; 1600 − 50 then gives the 1550 shown.
        shadowOf(build).receiveResult(choose, Activity.RESULT_OK, shadowOf(center).getResultIntent());
        assertTrue(shows(build, "应付金额：¥ 1550"));
        assertEquals("¥ 50", text(build.getWindow().getDecorView(), R.id.tv_coupon_price));
    }

    @Test
    public void anExchangeCodeIsRedeemed() {
        // Opened as my coupons, the same CouponCenterActivity lists one coupon, and here
        // btn_coupon opens the exchange code screen instead of confirming a choice.
        CouponCenterActivity center = open(UIHelper::goToMyCouponActivity);
        ListView list = center.findViewById(R.id.lv_coupon);
        assertTrue(TestSupport.waitFor(() -> list.getCount() == 1));
        center.findViewById(R.id.btn_coupon).performClick();
        Intent exchange = started(center);
        UseCouponCodeActivity code = start(exchange);
        assertTrue(shows(code, "兑换码"));

        ((EditText) code.findViewById(R.id.et_coupon_code)).setText("NOPE");
        // An unknown code gives the not-found toast and leaves the code screen open for another
        // try.
        code.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestSupport.waitFor(() -> "兑换码不存在".equals(toast())));
        assertFalse(code.isFinishing());

        ((EditText) code.findViewById(R.id.et_coupon_code)).setText("EX2026NEW");
        // A known code gives the success toast and sets RESULT_OK; the center reloads only when
        // that result is delivered, and its list grows from one coupon to two.
        code.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestSupport.waitFor(() -> "兑换成功，获得新人立减100".equals(toast())));
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        shadowOf(center).receiveResult(exchange, Activity.RESULT_OK, null);
        assertTrue(TestSupport.waitFor(() -> list.getCount() == 2));
    }

    @Test
    public void onlinePayStaysUnpaid() {
        // The order is placed first so the pay screen has a live unpaid order id to load.
        Intent intent = placeOnlineOrder(405, 305);
        String orderId = intent.getStringExtra("order_id_key");
        OnLinePayOrderActivity pay = open(a -> UIHelper.goToPayOrderActivity(a, "305", orderId, 2));
        assertTrue(TestSupport.waitFor(() -> shows(pay, "初一数学培优直播课")));
        // The countdown reads as mm:ss followed by the cancel notice, so only its shape is
        // checked, not the exact time left.
        assertTrue(text(pay.getWindow().getDecorView(), R.id.tv_count_down).matches("\\d\\d:\\d\\d后订单将自动取消，请尽快支付"));

        // Alipay is chosen explicitly; its pay call answers with a failure toast, which arrives
        // asynchronously.
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.pay).performClick();
        assertTrue(TestSupport.waitFor(() -> "支付失败".equals(toast())));
        pay.findViewById(R.id.rl_weixin_pay).performClick();
        pay.findViewById(R.id.pay).performClick();
        // The WeChat branch shows its toast at once, so it is read without waiting.
        assertEquals("未安装微信", toast());

        // Neither attempt changes the stored order: it stays at status 1 and the pay screen stays
        // open.
        assertEquals(1, server.stored("orders", "orderId", orderId).get("status").getAsInt());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void faceOrOneToOnePayStaysUnpaid() {
        String orderId = placeOne2OneOrder().getStringExtra("order_id_key");
        PayOrderActivity pay = open(a -> UIHelper.goToOne2OnePayOrderActivity(a, orderId));
        assertTrue(TestSupport.waitFor(() -> shows(pay, "一对一辅导") && shows(pay, "应付金额：¥ 5400")));
        assertTrue(shows(pay, "课时：30"));

        // Paying without choosing a method uses the default, which the server records as alipay
        // below.
        pay.findViewById(R.id.pay).performClick();
        assertTrue(TestSupport.waitFor(() -> "支付失败".equals(toast())));
        // as the first commit left it, the WeChat row is not wired here: Alipay stays chosen
        pay.findViewById(R.id.rl_weixin_pay).performClick();
        // Clearing the earlier failure toast makes the next wait pass only on a toast from the
        // second pay.
        TestSupport.clearToasts();
        pay.findViewById(R.id.pay).performClick();
        assertTrue(TestSupport.waitFor(() -> "支付失败".equals(toast())));
        // lastParams holds the body of the most recent PayOrder request, so this checks the method
        // sent by the second attempt.
        assertEquals("alipay", server.lastParams("interface/tworder/PayOrder").get("payType").getAsString());
        assertEquals(1, server.stored("orders", "orderId", orderId).get("status").getAsInt());
    }

    @Test
    public void aWeChatPaySuccessShowsTheOrderAndGoesToMyClasses() {
        String orderId = placeOnlineOrder(405, 305).getStringExtra("order_id_key");
        OnLinePayOrderActivity pay = open(a -> UIHelper.goToPayOrderActivity(a, "305", orderId, 2));
        assertTrue(TestSupport.waitFor(() -> shows(pay, "初一数学培优直播课")));

        // errCode 0 reports success: building the result screen shows the orderSn the server
        // stored and finishes the open pay screen.
        WXPayEntryActivity result = start(fromWeChat(0));
        String orderSn = server.stored("orders", "orderId", orderId).get("orderSn").getAsString();
        assertEquals("订单号：" + orderSn, text(result.getWindow().getDecorView(), R.id.tv_order_id));
        assertTrue(pay.isFinishing());
        // SignClassActivity is looked for only after 4 seconds of scheduled main-looper work have
        // run.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = started(result);
        assertEquals(SignClassActivity.class.getName(), next.getComponent().getClassName());
        // TYPE 2 is the same extra that the free order in OrderRulesTest leads to.
        assertEquals(2, next.getIntExtra("TYPE", 0));
    }

    @Test
    public void anOrderPlacedFromACourseIsListedUnpaidWithACountdownAndPaidFromThere() {
        // Enters from the online course detail rather than UIHelper's order call; the detail shows
        // the join label and the 1600 price once loaded.
        Activity detail = open(a -> UIHelper.showCourseDetailOnline(a, 305));
        assertTrue(TestSupport.waitFor(() -> "立即报名".equals(text(detail.getWindow().getDecorView(), R.id.tv_join))
                && "1600".equals(text(detail.getWindow().getDecorView(), R.id.tv_price))));
        detail.findViewById(R.id.tv_join).performClick();
        Intent build = started(detail);
        // The build intent the detail started is replayed from placeOrder's host, so the order is
        // placed on the intent the app itself built.
        Intent placed = placeOrder(a -> a.startActivity(build));
        String orderId = placed.getStringExtra("order_id_key");
        OnLinePayOrderActivity payScreen = start(placed);
        assertTrue(TestSupport.waitFor(() -> shows(payScreen, "初一数学培优直播课")));
        payScreen.findViewById(R.id.rl_alipay).performClick();
        payScreen.findViewById(R.id.pay).performClick();
        assertTrue(TestSupport.waitFor(() -> "支付失败".equals(toast())));

        MyOrderActivity orders = open(UIHelper::goToMyOrderActivity);
        // Page 0 is the waiting list; the row's expiry reads 29 or 30 minutes left because the
        // order was just placed, and 31 minutes are enough to expire it in OrderRulesTest.
        ListView waiting = orderList(orders, 0);
        assertTrue(TestSupport.waitFor(() -> waiting.getCount() == 1));
        View row = waiting.getAdapter().getView(0, null, waiting);
        assertTrue(text(row, R.id.tv_expiration_time).matches("(29|30):\\d\\d"));
        assertEquals("去支付", text(row, R.id.tv_pay_or_rebuy));

        // The row's pay button opens the online pay screen with the same order id and course id as
        // the placement above.
        row.findViewById(R.id.tv_pay_or_rebuy).performClick();
        Intent pay = started(orders);
        assertEquals(OnLinePayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra("order_id_key"));
        assertEquals("305", pay.getStringExtra("order_course_id_key"));
    }

    /** The view of one page of my orders (0 waiting, 1 paid, 2 invalid), once the pager shows that page. */
    static View orderPage(MyOrderActivity orders, int page) {
        // setCurrentItem only schedules the page; idling the main looper creates its fragment, and
        // instantiateItem then returns the fragment the FragmentStatePagerAdapter already holds
        // for that position, whose view is returned.
        ViewPager pager = orders.findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        return ((MyOrderFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, page)).getView();
    }

    static ListView orderList(MyOrderActivity orders, int page) {
        // Every page's list has the id lv_order, so callers choose the page by index.
        return orderPage(orders, page).findViewById(R.id.lv_order);
    }

    /** The intent WeChat sends back after a payment (errCode 0 = paid), built by the WeChat SDK's own sender. */
    static Intent fromWeChat(int errCode) {
        // The response is written into a bundle by the SDK's own toBundle, with the token under
        // wx_token_key added beside it.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is this app's WXPayEntryActivity, so send starts that screen within the app.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // send starts the activity through the application, so the intent is read from the
        // application's shadow, which also removes it from that queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
