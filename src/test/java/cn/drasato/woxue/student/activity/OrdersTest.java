/*
 * Walks the ordering flow against the ServerRule server: the cart and its search,
 * ConfirmOrderActivityNew with coupons, class vouchers, delivery ways and addresses, order
 * submission into the pay page, the address editor, the order lists with their detail, and a pay
 * message opening PayCompleteActivity. The helpers confirm, chooseWay, express and submit chain
 * these screens, each returning the controller the next step needs. next(...) yields the activity
 * the previous click started. Order choices live in static WoXueApplication fields, so they are
 * reset before every test.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static cn.drasato.woxue.student.ServerRule.next;
import static cn.drasato.woxue.student.ServerRule.post;
import static cn.drasato.woxue.student.ServerRule.row;
import static cn.drasato.woxue.student.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

/** Cart, order confirmation, delivery address, my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Every test in this class runs under a rule built with the access token tk10001.
     */
    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    /** No order choices left over. */
    @Before
    public void setUp() {
        // These statics outlive any one activity. A delivery address, delivery way, coupon flag or
        // cart selection left by an earlier test would otherwise change the totals and the checked
        // rows here.
        WoXueApplication.deliverAddress = null;
        WoXueApplication.deliverWayItem = null;
        WoXueApplication.hasAddCoupon = false;
        WoXueApplication.isSelectMap.clear();
    }

    @Test
    public void cartListsServerCartAndSettlesCheckedClass() throws Exception {
        ShoppingCartActivity cart = Robolectric.setupActivity(ShoppingCartActivity.class);
        // Row 0 of the cart is the class that is later settled.
        View row = row((ListView) cart.findViewById(R.id.shopping_cart_lv), 0);
        assertEquals("初三数学暑期班", text(row, R.id.shopping_cart_name));
        row.findViewById(R.id.shopping_cart_is_select_rl).performClick();
        // Idling runs the total update posted after the tick. One checked class at 3000 makes the
        // total 3000.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("合计：￥3000", text(cart, R.id.shopping_cart_total));
        cart.findViewById(R.id.shopping_cart_settle).performClick();
        // The settle button hands the checked class codes to the confirmation as a JSON array
        // string.
        assertEquals("[\"BJ25M11\"]", next(cart, ConfirmOrderActivityNew.class).get().receiveBundle.getString("classCodeList"));
    }

    @Test
    public void searchedClassIsAddedToServerCart() throws Exception {
        ShoppingCartActivity cart = Robolectric.setupActivity(ShoppingCartActivity.class);
        ((EditText) cart.findViewById(R.id.shopping_cart_search_et)).setText("英语");
        cart.findViewById(R.id.shopping_cart_search_btn).performClick();
        View row = row((ListView) cart.findViewById(R.id.shopping_cart_search_lv), 0);
        assertEquals("2800", text(row, R.id.search_result_money));
        // The number of requests sent so far is the baseline for counting what the add click
        // sends.
        int sent = HttpUtils.getHttpHandlerList().size();
        row.findViewById(R.id.search_result_add_shopping_cart).performClick();
        assertEquals(sent + 1, HttpUtils.getHttpHandlerList().size()); // the add alone; the cart is fetched on its answer
        await(() -> "加入购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Asking the server's cart list directly confirms the class was stored there, not only in
        // the app's copy.
        assertTrue(post(Constant.Order_CartList, "accessToken=tk10001").contains("\"BJ25E12\""));
        // The app's cart is refetched after the add is answered, so the test waits until it holds
        // the original class plus the new one.
        await(() -> WoXueApplication.shoppingCartList.getList().size() == 2);
        assertEquals("BJ25E12", WoXueApplication.shoppingCartList.getList().get(1).getClassCode());
    }

    /**
     * Opens the confirmation for one class code the way settling does and reads its first row. It
     * checks the buyer name and the expected total text, then returns the controller so callers
     * can pause, resume and submit it.
     */
    private ActivityController<ConfirmOrderActivityNew> confirm(String classCode, String total) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivityNew.class)
                .putExtra("classCodeList", "[\"" + classCode + "\"]");
        // setup runs create, start and resume, so the returned controller can later be paused and
        // resumed to bring the screen back from a picker.
        ActivityController<ConfirmOrderActivityNew> order = Robolectric.buildActivity(ConfirmOrderActivityNew.class, intent).setup();
        row((ListView) order.get().findViewById(R.id.confirm_order_lv), 0);
        assertEquals("张小明", text(order.get(), R.id.confirm_order_user_name));
        assertEquals(total, text(order.get(), R.id.order_confirm_total_cost));
        return order;
    }

    /** 提交订单: the new order's pay page, the 去支付 way (Order/Valid, then PayMode). */
    private static ActivityController<WebViewActivity> submit(ActivityController<ConfirmOrderActivityNew> order) throws Exception {
        // Submitting starts WebViewActivity for the pay page, which next builds and returns.
        order.get().findViewById(R.id.confirm_order_submit).performClick();
        return next(order.get(), WebViewActivity.class);
    }

    @Test
    public void pickingCouponLowersTotal() throws Exception {
        // The total is 3000 with no coupon. Picking the first coupon brings it to 2900, so that
        // coupon takes off 100.
        ActivityController<ConfirmOrderActivityNew> order = confirm("BJ25M11", "￥3000.0");
        row((ListView) order.get().findViewById(R.id.confirm_order_lv), 0).findViewById(R.id.confirm_order_coupon).performClick();
        DiscountCouponActivity pick = next(order.get(), DiscountCouponActivity.class).get();
        ListView coupons = pick.findViewById(R.id.discount_coupon_lv);
        row(coupons, 0);
        // Clicking position 0 in the coupon list applies that coupon and finishes the picker.
        coupons.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        // The confirmation refreshes its total on resume, so pausing and resuming it brings the
        // screen back from the picker.
        order.pause().resume();
        assertEquals("￥2900.0", text(order.get(), R.id.order_confirm_total_cost));

        // Tapping the coupon button while a coupon is applied removes it and toasts that it was
        // removed instead of opening the picker.
        row((ListView) order.get().findViewById(R.id.confirm_order_lv), 0).findViewById(R.id.confirm_order_coupon).performClick();
        assertEquals("优惠券已删除", ShadowToast.getTextOfLatestToast());
        // After picking way 0 the screen shows 3000 again and hides the coupon row.
        chooseWay(order, 0);
        assertEquals("￥3000.0", text(order.get(), R.id.order_confirm_total_cost));
        assertEquals(View.GONE, order.get().findViewById(R.id.order_confirm_privilege_coupons_rl).getVisibility());
    }

    /**
     * Opens the delivery way popup and clicks row way in its list. The tests use 0 for self pickup
     * and 1 for the way that opens the address picker and adds postage.
     */
    private static void chooseWay(ActivityController<ConfirmOrderActivityNew> order, int way) {
        order.get().findViewById(R.id.choose_shipping_method).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.shipping_way_list)).performItemClick(null, way, way);
    }

    /**
     * Confirms BJ25M11, chooses way 1, and selects the first saved address. It checks that the
     * city is shown and that postage raises 3000 to 3010.
     */
    private ActivityController<ConfirmOrderActivityNew> express() throws Exception {
        ActivityController<ConfirmOrderActivityNew> order = confirm("BJ25M11", "￥3000.0");
        chooseWay(order, 1);
        DeliverAddressActivity pick = next(order.get(), DeliverAddressActivity.class).get();
        // Ticking the address finishes the picker, and the resume below refreshes the city and the
        // total.
        row((ListView) pick.findViewById(R.id.deliver_address_lv), 0).findViewById(R.id.deliver_address_is_select_rl).performClick();
        assertTrue(pick.isFinishing());
        order.pause().resume();
        assertEquals("北京市海淀区", text(order.get(), R.id.confirm_order_delivery_way_city));
        assertEquals("￥3010.0", text(order.get(), R.id.order_confirm_total_cost));
        return order;
    }

    @Test
    public void switchingBackToSelfPickupDropsPostage() throws Exception {
        ActivityController<ConfirmOrderActivityNew> order = express();
        order.get().findViewById(R.id.choose_shipping_method).performClick();
        ListView ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shipping_way_list);
        ImageView selfPickup = row(ways, 0).findViewById(R.id.shipping_way_is_check);
        // getCreatedFromResId tells which drawable resource the tick was made from, here the
        // checked icon on the self pickup row.
        assertEquals(R.drawable.check_icon_true, shadowOf(selfPickup.getDrawable()).getCreatedFromResId());
        ways.performItemClick(null, 0, 0);
        // Clicking self pickup updates the total at once, without a resume, dropping the 10
        // postage back to 3000.
        assertEquals("￥3000.0", text(order.get(), R.id.order_confirm_total_cost));
    }

    @Test
    public void expressOrderToPickedAddressIsCreatedAndGoesToItsPayPage() throws Exception {
        // The pay page receives the amount without decimals, the new PayOrderId, and a PayMode URL
        // built from the pay base, that id and the token.
        Bundle pay = submit(express()).get().receiveBundle;
        assertEquals("3010", pay.getString("orderMoney"));
        String payOrderId = pay.getString("PayOrderId");
        assertEquals(Constant.APP_XDF_PAY + "PayMode?PayOrderId=" + payOrderId + "&accessToken=tk10001", pay.getString("UrlString"));
        // The server's order list for orderState 1 must contain the new pay order id.
        assertTrue(post(Constant.OrderList, "accessToken=tk10001&orderState=1").contains("\"payOrderId\":\"" + payOrderId + "\""));
    }

    @Test
    public void nextOrderDoesNotReuseTheExpressDelivery() throws Exception {
        // The second order is confirmed afresh and must be 3000. This shows the first order's
        // express way and its 10 postage did not carry over.
        submit(express());
        assertEquals("3000", submit(confirm("BJ25M11", "￥3000.0")).get().receiveBundle.getString("orderMoney"));
    }

    @Test
    public void classVoucherIsTakenOffConfirmationAndOrder() throws Exception {
        // BJ25E12 costs 2800 in the search test. Its 200 voucher makes 2600, both on screen and in
        // the submitted order amount.
        ActivityController<ConfirmOrderActivityNew> order = confirm("BJ25E12", "￥2600.0");
        assertEquals("-￥200.0", text(order.get(), R.id.order_confirm_privilege_continue));
        assertEquals("2600", submit(order).get().receiveBundle.getString("orderMoney"));
    }

    @Test
    public void payMessageOpensPayCompleteWithItsOrdersAmount() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The message's link opens PayCompleteActivity, which fills the amount from the server
        // later, so the text is awaited.
        row((ListView) main.findViewById(R.id.message_list), 6).findViewById(R.id.linkLayout).performClick(); // 504, the oldest
        PayCompleteActivity paid = next(main, PayCompleteActivity.class).get();
        await(() -> !text(paid, R.id.payment_money).isEmpty());
        assertEquals("2400", text(paid, R.id.payment_money));
    }

    /**
     * Types recipient, mobile, district and the given street into the editor, then saves. Only the
     * street differs between calls, so each saved address can be told apart in the list.
     */
    private static void fill(EditAddressActivity edit, String street) {
        int[] ids = {R.id.edit_address_name, R.id.edit_address_mobile, R.id.edit_address_district, R.id.edit_address_street};
        String[] values = {"张大明", "13900002222", "北京市朝阳区", street};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) edit.findViewById(ids[i])).setText(values[i]);
        }
        edit.findViewById(R.id.edit_address_save).performClick();
    }

    @Test
    public void editingAndAddingAddressChangeServerList() throws Exception {
        // Built through a controller so the list can be paused and resumed after both saves.
        ActivityController<DeliverAddressActivity> list = Robolectric.buildActivity(DeliverAddressActivity.class).setup();
        ListView lv = list.get().findViewById(R.id.deliver_address_lv);
        row(lv, 0).findViewById(R.id.deliver_address_edit).performClick();
        EditAddressActivity edit = next(list.get(), EditAddressActivity.class).get();
        assertEquals("中关村大街1号", text(edit, R.id.edit_address_street));
        fill(edit, "望京街1号");
        // The editor finishes only after its save completes asynchronously, so the test waits for
        // it before moving on.
        await(edit::isFinishing);
        list.get().findViewById(R.id.deliver_address_add).performClick();
        EditAddressActivity add = next(list.get(), EditAddressActivity.class).get();
        fill(add, "望京街5号");
        await(add::isFinishing);
        // Resuming reloads the list. The edited address stays in row 0 and the added one appears
        // in row 1.
        list.pause().resume();
        assertEquals("北京市朝阳区 望京街5号", text(row(lv, 1), R.id.deliver_address_string));
        assertEquals("北京市朝阳区 望京街1号", text(row(lv, 0), R.id.deliver_address_string));
    }

    @Test
    public void unfinishedOrderIsListedAndOpensItsDetail() throws Exception {
        MyOrderActivity orders = Robolectric.setupActivity(MyOrderActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View row = row((ListView) orders.findViewById(R.id.order_list_lv), 0);
        // The order row shows the total with a yen sign and holds its own nested list of classes.
        assertEquals("￥2810", text(row, R.id.tv_order_money));
        ListView classes = row.findViewById(R.id.classinfo_listview);
        assertEquals("初三英语暑期班", text(row(classes, 0), R.id.tv_order_name));
        // Clicking a class inside the order row opens the order's detail, with orderstate 0 for
        // this unfinished order.
        classes.performItemClick(null, 0, 0);
        MyOrderDetailedActivity detail = next(orders, MyOrderDetailedActivity.class).get();
        assertEquals("0", detail.receiveBundle.getString("orderstate"));
        assertEquals("订单编号：WX20250301002", text(detail, R.id.order_detail_code));
        assertEquals("实付：￥2810", text(detail, R.id.order_detail_total));
    }

    @Test
    public void finishedOrderIsListedAndOpensItsDetail() throws Exception {
        MyOrderActivity orders = Robolectric.setupActivity(MyOrderActivity.class);
        orders.findViewById(R.id.my_order_tab_finished).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = orders.findViewById(R.id.order_list_lv);
        // Row 1 is read before row 0 and again below. It is a TextView footer that, when clicked
        // with no further finished orders, changes to say there are no more.
        row(list, 1);
        View row = row(list, 0);
        assertEquals("已支付2025-01-10", text(row, R.id.tv_order_state));
        row.performClick();
        MyOrderDetailedActivity detail = next(orders, MyOrderDetailedActivity.class).get();
        // The detail lists the order's classes in its own list.
        assertEquals("初二数学春季班", text(row((ListView) detail.findViewById(R.id.order_detail_lv), 0), R.id.confirm_order_classname));
        TextView more = (TextView) row(list, 1);
        more.performClick();
        assertEquals("没有更多了", more.getText().toString());
    }

    @Test
    public void confirmationWithoutCartDataOpensNoWayPickerAndSubmitsNothing() throws Exception {
        // With a token the server does not accept, the confirmation gets no cart data to offer
        // ways for or to submit.
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "ACCESSTOKEN", "tk-expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivityNew.class)
                .putExtra("classCodeList", "[\"BJ25M11\"]");
        ConfirmOrderActivityNew order = Robolectric.buildActivity(ConfirmOrderActivityNew.class, intent).setup().get();
        // Waiting for shoppingCartDescribe makes sure the cart request has been handled before the
        // clicks are tried.
        await(() -> order.shoppingCartDescribe != null);
        order.findViewById(R.id.choose_shipping_method).performClick();
        // No delivery way popup is opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        order.findViewById(R.id.confirm_order_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting starts nothing.
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
