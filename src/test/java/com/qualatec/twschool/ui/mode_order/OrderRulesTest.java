/*
 * Checks the rules behind orders against the StandInServer: how coupons and coupon codes set the
 * charged price, which screen and stored status follow placing each kind of order, and what
 * happens when an order runs out on the server, on the pay screen's countdown and in my orders.
 * Setup and teardown match OrderJobsTest, and the screen helpers come from OrderScreens. Server
 * time and screen time are moved separately, with passMinutes for the server and main-looper
 * idling for the screens, so each test chooses which side sees the expiry.
 */
package com.qualatec.twschool.ui.mode_order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.AppManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.ClassGroupListResult;
import com.qualatec.twschool.ui.SignClassActivity;
import com.qualatec.twschool.ui.UseCouponCodeActivity;
import com.qualatec.twschool.ui.mode_course_detail.CourseDetailOne2OneActivity;
import com.qualatec.twschool.ui.mode_course_detail.CourseDetailOnlineActivity;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.qualatec.twschool.ui.mode_order.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that orders rest on: the price with coupons, how an order's state moves, and the expiry countdowns. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    /**
     * A new server per test, so stored orders and passed minutes never carry over between tests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        login("13800000001", "123456");
    }

    @After
    public void tearDown() throws Exception {
        // Same cleanup order as OrderJobsTest: screens, then login, then server.
        AppManager.getAppManager().finishAllActivity();
        UserManager.getInstance().cleanLoginInfo();
        TestSupport.stopServer(server);
    }

    // ------------------------------------------------------------------ price with coupons

    @Test
    public void aCheckedCouponCodeReplacesTheCouponAndIsTheOneCharged() {
        // A class group with pkGroup 701 is passed as the fifth argument, along with class 403,
        // course 303 and 4.
        ClassGroupListResult.ClassGroupBean group = new ClassGroupListResult.ClassGroupBean();
        group.pkGroup = "701";
        BuildOrderActivity build = open(a -> UIHelper.goToOnLineOrderInfoActivity(a, 403, 303, 4, group));
        // 750 shows before any code: 640 + 160 below gives a full price of 800, so 50 was already
        // off from a coupon.
        assertTrue(TestSupport.waitFor(() -> shows(build, "应付金额：¥ 750")));
        build.findViewById(R.id.rl_coupon_code).performClick();
        Intent use = started(build);
        // The code screen is started with course id 303 in the int extra key_course_id.
        assertEquals(303, use.getIntExtra("key_course_id", 0));
        UseCouponCodeActivity code = start(use);

        ((EditText) code.findViewById(R.id.et_coupon_code)).setText("WRONG");
        code.findViewById(R.id.btn_ok).performClick();
        // An unknown code gives the not-found toast and the screen stays; the valid code then
        // finishes it with a result intent.
        assertTrue(TestSupport.waitFor(() -> "优惠码不存在".equals(toast())));
        ((EditText) code.findViewById(R.id.et_coupon_code)).setText("ENG20");
        code.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestSupport.waitFor(code::isFinishing));
        // Delivering that result replaces the coupon with the code rather than adding to it: 800 −
        // 160 = 640, not 800 − 50 − 160 = 590.
        shadowOf(build).receiveResult(use, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        assertTrue(shows(build, "应付金额：¥ 640"));
        assertEquals("¥ 160", text(build.getWindow().getDecorView(), R.id.tv_coupon_price));

        build.findViewById(R.id.tv_to_order).performClick();
        String orderId = started(build).getStringExtra("order_id_key");
        // The code goes out as the code parameter of AddOnlineOrder, and the server stores 640 as
        // the price.
        assertEquals("ENG20", server.lastParams("interface/tworder/AddOnlineOrder").get("code").getAsString());
        assertEquals("640", server.stored("orders", "orderId", orderId).get("price").getAsString());
    }

    @Test
    public void withNoCouponSelectedTheOrderIsAtFullPrice() {
        BuildOrderActivity build = open(a -> UIHelper.goToOnLineOrderInfoActivity(a, 405, 305, 2));
        assertTrue(TestSupport.waitFor(() -> shows(build, "应付金额：¥ 1550")));
        // Clicking tv_coupon drops the preselected coupon, so the order carries no code parameter
        // and is stored at the full 1600 although 1550 showed before.
        build.findViewById(R.id.tv_coupon).performClick();
        build.findViewById(R.id.tv_to_order).performClick();
        String orderId = started(build).getStringExtra("order_id_key");
        assertFalse(server.lastParams("interface/tworder/AddOnlineOrder").has("code"));
        assertEquals("1600", server.stored("orders", "orderId", orderId).get("price").getAsString());
    }

    // ------------------------------------------------------------------ order state

    @Test
    public void aFreeOrderIsPaidAtOnceAndGoesToMyClasses() {
        // Course 304 in class 404 is free, so placing it skips the pay screen: the next screen is
        // SignClassActivity with TYPE 2, the order is stored paid with status 2, and an enrolment
        // is recorded.
        Intent next = placeOnlineOrder(404, 304);
        assertEquals(SignClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("TYPE", 0));
        assertEquals(2, server.stored("orders", "courseId", "304").get("status").getAsInt());
        assertTrue(server.stored("enrolments", "courseId", "304") != null);
    }

    @Test
    public void faceToFaceAndOneToOneOrdersOpenTheirPayScreen() {
        Intent one = placeOne2OneOrder();
        // The one-to-one order opens PayOrderActivity with course type 3 and is stored at 5400.
        assertEquals(PayOrderActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(3, one.getIntExtra("key_course_type", 0));
        assertEquals("5400", server.stored("orders", "orderId", one.getStringExtra("order_id_key")).get("price").getAsString());

        // The face-to-face order is placed by the second account; placeOrder accepts the seat
        // notice if it shows, the order opens PayOrderActivity with course type 1, and its stored
        // seat is empty.
        login("13800000002", "654321");
        Intent face = placeOrder(a -> UIHelper.goToFace2FaceOrderInfoActivity(a, 302));
        assertEquals(PayOrderActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(1, face.getIntExtra("key_course_type", 0));
        assertEquals("302", face.getStringExtra("order_course_id_key"));
        assertEquals("", server.stored("orders", "orderId", face.getStringExtra("order_id_key")).get("seat").getAsString());
    }

    @Test
    public void anOrderThatRanOutOnTheServerIsRefusedOnBothPayScreens() {
        String online = placeOnlineOrder(405, 305).getStringExtra("order_id_key");
        String one = placeOne2OneOrder().getStringExtra("order_id_key");
        OnLinePayOrderActivity onlinePay = open(a -> UIHelper.goToPayOrderActivity(a, "305", online, 2));
        PayOrderActivity onePay = open(a -> UIHelper.goToOne2OnePayOrderActivity(a, one));
        assertTrue(TestSupport.waitFor(() -> shows(onlinePay, "初一数学培优直播课") && shows(onePay, "一对一辅导")));
        // Both pay screens have loaded before the server's clock moves 31 minutes; the screens'
        // own countdowns are not advanced, so only the server sees the expiry.
        server.passMinutes(31);

        onlinePay.findViewById(R.id.rl_alipay).performClick();
        onlinePay.findViewById(R.id.pay).performClick();
        // Paying a run-out order gives the expired dialog; its rebuy button opens the online
        // course detail for course 305.
        assertTrue(TestSupport.waitFor(() -> dialogShows("订单已失效！")));
        clickDialog("重新购买");
        Intent detail = started(onlinePay);
        assertEquals(CourseDetailOnlineActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(305, detail.getIntExtra("course_id", 0));

        // The one-to-one screen pays with its default method and meets the same dialog; rebuying
        // opens its course detail, finishes the pay screen and leaves the order stored as -2.
        onePay.findViewById(R.id.pay).performClick();
        assertTrue(TestSupport.waitFor(() -> dialogShows("订单已失效！")));
        clickDialog("重新购买");
        assertEquals(CourseDetailOne2OneActivity.class.getName(), started(onePay).getComponent().getClassName());
        assertTrue(onePay.isFinishing());
        assertEquals(-2, server.stored("orders", "orderId", one).get("status").getAsInt());
    }

    @Test
    public void aWeChatPayFailureSaysSoAndCloses() {
        // errCode -2 is a failed response: the result screen shows the failure toast while
        // starting and finishes, with no order involved.
        WXPayEntryActivity result = start(OrderJobsTest.fromWeChat(-2));
        assertEquals("支付失败", toast());
        assertTrue(result.isFinishing());
    }

    @Test
    public void paidOrdersShowWithoutPayAndRunOutOrdersCanBeBoughtAgain() {
        // One free order, paid at once, and one unpaid order that the 31 server minutes expire; no
        // screen has run its countdown.
        placeOnlineOrder(404, 304);
        placeOnlineOrder(405, 305);
        server.passMinutes(31);
        MyOrderActivity orders = open(UIHelper::goToMyOrderActivity);

        View paidPage = OrderJobsTest.orderPage(orders, 1);
        ListView paid = paidPage.findViewById(R.id.lv_order);
        // The paid page's adapter appears only after its fragment loads; clicking tv_on_line then
        // fills the list with the free order.
        assertTrue(TestSupport.waitFor(() -> paid.getAdapter() != null));
        paidPage.findViewById(R.id.tv_on_line).performClick();
        assertTrue(TestSupport.waitFor(() -> paid.getCount() == 1));
        View row = paid.getAdapter().getView(0, null, paid);
        ListView items = row.findViewById(R.id.lv_order_info);
        // Each order row has its own inner list of items; the free course's name is in the first
        // item, and the pay area is GONE for a paid order.
        assertTrue(texts(items.getAdapter().getView(0, null, items)).contains("小学语文公开课（免费）"));
        assertEquals(View.GONE, row.findViewById(R.id.rl_pay).getVisibility());

        // Page 2 holds the run-out order, whose button reads rebuy; clicking it opens the course
        // detail for 305 and finishes my orders.
        View invalidPage = OrderJobsTest.orderPage(orders, 2);
        ListView invalid = invalidPage.findViewById(R.id.lv_order);
        assertTrue(TestSupport.waitFor(() -> invalid.getAdapter() != null));
        invalidPage.findViewById(R.id.tv_on_line).performClick();
        assertTrue(TestSupport.waitFor(() -> invalid.getCount() == 1));
        row = invalid.getAdapter().getView(0, null, invalid);
        assertEquals("重新购买", text(row, R.id.tv_pay_or_rebuy));
        row.findViewById(R.id.tv_pay_or_rebuy).performClick();
        Intent detail = started(orders);
        assertEquals(CourseDetailOnlineActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(305, detail.getIntExtra("course_id", 0));
        assertTrue(orders.isFinishing());
    }

    // ------------------------------------------------------------------ expiry countdown

    @Test
    public void thePayScreenCountdownRunsOutIntoTheExpiredDialog() {
        String orderId = placeOnlineOrder(405, 305).getStringExtra("order_id_key");
        OnLinePayOrderActivity pay = open(a -> UIHelper.goToPayOrderActivity(a, "305", orderId, 2));
        assertTrue(TestSupport.waitFor(() -> shows(pay, "初一数学培优直播课")));
        // Back on an unpaid pay screen asks for confirmation in a dialog instead of finishing.
        pay.onBackPressed();
        assertTrue(dialogShows("支付未完成，确认返回？"));
        assertFalse(pay.isFinishing());

        // Idling the main looper 31 minutes runs the screen's countdown past its end without
        // touching the server: the countdown shows the expired text, the expired dialog shows, and
        // back then finishes the screen.
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        assertEquals("订单已失效", text(pay.getWindow().getDecorView(), R.id.tv_count_down));
        assertTrue(dialogShows("订单已失效！"));
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void myOrdersReloadWhenAnOrderRunsOut() {
        placeOnlineOrder(405, 305);
        MyOrderActivity orders = open(UIHelper::goToMyOrderActivity);
        ListView waiting = OrderJobsTest.orderList(orders, 0);
        assertTrue(TestSupport.waitFor(() -> waiting.getCount() == 1));
        // The row's expiry is read as mm:ss before and after 10 seconds of looper time; for
        // example 29:58 is 1798 s and must become 29:48, which is 1788 s.
        String before = text(waiting.getAdapter().getView(0, null, waiting), R.id.tv_expiration_time);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        String after = text(waiting.getAdapter().getView(0, null, waiting), R.id.tv_expiration_time);
        assertEquals(toSeconds(before) - 10, toSeconds(after));

        // Both clocks then move 31 minutes: the list reloads and empties, and the server holds no
        // order with status 1.
        server.passMinutes(31);
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        assertTrue(TestSupport.waitFor(() -> waiting.getCount() == 0));
        assertNull(server.stored("orders", "status", "1"));
    }

    private static int toSeconds(String mmss) {
        // Takes the minutes from the first two characters and the seconds from everything after
        // the colon, e.g. "04:05" gives 4 × 60 + 5 = 245; it expects two-digit minutes.
        return Integer.parseInt(mmss.substring(0, 2)) * 60 + Integer.parseInt(mmss.substring(3));
    }
}
