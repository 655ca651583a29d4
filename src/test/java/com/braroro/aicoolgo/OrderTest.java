/*
 * Drives the order screens end to end. Orders are placed, paid, cancelled or confirmed directly
 * through the server API using the logged-in session. Each test then opens the order list at some
 * entry and checks the rows' states, the buttons shown and what clicking them does. api, order and
 * paidOrder build orders without the UI and send the app's stored cookies, so login() has to run
 * before them. list, rowText and shown read back what MyOrderActivity renders. Going by the
 * asserted states, index 0 of its view list is the full list and indices 1 to 4 are the status
 * tabs.
 */
package com.braroro.aicoolgo;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braroro.aicoolgo.ui.mine.MyOrderActivity;
import com.braroro.aicoolgo.ui.mine.MyOrderDetailActivity;

import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {
    /** Calls the server's own API as the logged-in user: a POST with a JSON body or a form, or a DELETE (null body). */
    static String api(AppHost host, String path, String body) throws IOException {
        // The path is appended unchanged to host.server.baseUrl().
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        // The session travels in an Authentication header taken from the app's stored cookies, so
        // each call acts as whichever user login() signed in.
        c.setRequestProperty("Authentication", BaseApplication.getInstance().getCookies());
        // Only a null body selects DELETE; an empty string still sends a POST, and the cancel and
        // confirm calls below rely on that.
        c.setRequestMethod(body == null ? "DELETE" : "POST");
        if (body != null) {
            c.setDoOutput(true);
            // The content type depends only on the first character: a body starting with '{' goes
            // as JSON, and anything else, such as "" or "pwd=...", goes as a form.
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection.getInputStream throws IOException on an error status, so a refused
        // call fails the test instead of returning an error body.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Places an order for one cable to the first seed user's address, as checkout would, and answers its id. */
    static String order(AppHost host) throws IOException {
        // Pulls the id out of the reply with a regex that needs it as a quoted digit string; for
        // example "orderId":"17" gives 17.
        Matcher m = Pattern.compile("\"orderId\":\"(\\d+)\"").matcher(api(host, "orders",
                "{\"addressId\":\"1\",\"items\":[{\"productId\":\"1\",\"productItemId\":\"101\",\"num\":\"1\"}]}"));
        assertTrue(m.find());
        return m.group(1);
    }

    /** An order paid with the pay password; shipped too when asked. */
    static String paidOrder(AppHost host, boolean shipped) throws IOException {
        // The pay reply is not checked, so a payment the server refuses only shows up in a later
        // assertion.
        String id = order(host);
        api(host, "orders/" + id + "/pay", "pwd=" + PAY_PASSWORD);
        if (shipped) {
            // Shipping is driven on the test server itself, not through the app API.
            host.server.shipOrder(id);
        }
        return id;
    }

    private RecyclerView list(int tab) {
        // Reads the list from the current MyOrderActivity, so that activity must be the screen on
        // top.
        return host.current(MyOrderActivity.class).getMViewList().get(tab).findViewById(R.id.recyclerView);
    }

    private String rowText(int tab, int position, int id) {
        return text(row(list(tab), position), id);
    }

    /** The labels of the shown buttons among these ids, in order. */
    private static List<String> shown(View root, int... ids) {
        // Buttons that are not VISIBLE are skipped, and the labels keep the order of the ids
        // passed in; the expected strings in the per-status test depend on that order.
        List<String> labels = new ArrayList<>();
        for (int id : ids) {
            TextView button = root.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                labels.add(button.getText().toString());
            }
        }
        return labels;
    }

    private void openOrders(int entry) {
        mine();
        click(entry);
    }

    @Test
    public void tabsListOrdersByStatusAndPayTakesThePayPassword() throws Exception {
        login();
        String id = order(host);
        openOrders(R.id.layout_order_dzf);
        // The pending-payment entry opens on tab 1.
        assertEquals("待付款", rowText(1, 0, R.id.txt_order_state));
        // Only the suffix of the shown order number is compared with the API id.
        assertTrue(rowText(1, 0, R.id.txt_order_numb).endsWith(id));
        // On an unpaid row, txt_coupon_gen is the pay action, and it asks for the pay password.
        click(row(list(1), 0).findViewById(R.id.txt_coupon_gen));
        payPassword(PAY_PASSWORD);
        assertEquals(0, host.current(MyOrderActivity.class).getMDFKList().size());
        tab(R.id.btn_pending_send);
        assertEquals("待发货", rowText(2, 0, R.id.txt_order_state));
        // The same button id is relabelled by status; here it is the customer-service action.
        assertEquals("咨询客服", rowText(2, 0, R.id.txt_coupon_gen));
        tab(R.id.btn_all);
        assertEquals(1, host.current(MyOrderActivity.class).getMAllList().size());
    }

    @Test
    public void cancelThenDeleteFromTheList() throws Exception {
        login();
        order(host);
        openOrders(R.id.txt_order);
        // On an unpaid row, txt_coupon_apply cancels the order; the row stays in the list and
        // changes to the cancelled state.
        click(row(list(0), 0).findViewById(R.id.txt_coupon_apply));
        assertEquals("已取消", rowText(0, 0, R.id.txt_order_state));
        // On a cancelled row, txt_coupon_gen deletes the order, which empties the all-orders list.
        click(row(list(0), 0).findViewById(R.id.txt_coupon_gen));
        assertEquals(0, host.current(MyOrderActivity.class).getMAllList().size());
    }

    @Test
    public void confirmReceiptOfAShippedOrder() throws Exception {
        login();
        paidOrder(host, true);
        openOrders(R.id.layout_order_dsh);
        // The shipped order shows on tab 3; confirming receipt takes it off that tab and onto tab
        // 4.
        assertEquals("待收货", rowText(3, 0, R.id.txt_order_state));
        click(row(list(3), 0).findViewById(R.id.txt_coupon_gen));
        assertEquals(0, host.current(MyOrderActivity.class).getMDSHList().size());
        tab(R.id.btn_finished);
        assertEquals("已完成", rowText(4, 0, R.id.txt_order_state));
    }

    @Test
    public void customerServiceOpensAQqChat() throws Exception {
        login();
        paidOrder(host, false);
        openOrders(R.id.layout_order_dfh);
        click(row(list(2), 0).findViewById(R.id.txt_coupon_gen));
        // The customer-service action leaves the app through a system intent; only its URI scheme
        // is checked.
        assertEquals("mqqwpa", host.systemIntents().get(0).intent.getData().getScheme());
    }

    @Test
    public void detailShowsTheItemsAndItsCountdownStopsOnCancel() throws Exception {
        login();
        order(host);
        host.server.advanceClock(60_000);
        openOrders(R.id.txt_order);
        click(row(list(0), 0));
        MyOrderDetailActivity detail = host.current(MyOrderDetailActivity.class);
        TextView orderTime = view(R.id.txt_ordertime);
        String placed = orderTime.getText().toString();
        RecyclerView items = view(R.id.rv_order);
        // The item title is read from row 1 of the detail list, not row 0.
        assertEquals("快充数据线", text(row(items, 1), R.id.txt_good_title));
        TextView tip = detail.getMTipTxt();
        waitForCountdown();
        assertTrue(tip.getText().toString().startsWith("倒计时 00:"));
        click(find("取消订单"));
        assertEquals("订单已取消", detail.getMStatusTxt().getText().toString());
        // Cancelling must not change the placement time already on screen.
        assertEquals(placed, orderTime.getText().toString());
        waitForCountdown();
        // Checked after a second wait, so a countdown still running would have overwritten this
        // message.
        assertEquals("订单已为您取消，喜欢再来", tip.getText().toString());
        click(find("删除订单"));
        assertEquals(0, host.current(MyOrderActivity.class).getMAllList().size());
    }

    private static void waitForCountdown() throws InterruptedException {
        // Sleeps 1,500 ms of real time and then runs whatever the main looper has queued.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachStatusShowsItsButtonsInTheListAndTheDetail() throws Exception {
        login();
        // Builds one order in each of six states, oldest first: refunded, cancelled, finished,
        // awaiting receipt, awaiting shipment and unpaid.
        String refunded = paidOrder(host, false);
        host.server.refundOrder(refunded);
        String cancelled = order(host);
        api(host, "orders/" + cancelled + "/cancel", "");
        String done = paidOrder(host, true);
        api(host, "orders/" + done + "/confirm", "");
        paidOrder(host, true);
        paidOrder(host, false);
        order(host);
        openOrders(R.id.txt_order);
        Map<String, String> list = new LinkedHashMap<>(), detail = new LinkedHashMap<>();
        // Rows are keyed by their state text, so two rows with the same state would collapse into
        // one entry and the assertions would fail.
        for (int i = 0; i < 6; i++) {
            View row = row(list(0), i);
            String state = text(row, R.id.txt_order_state);
            list.put(state, shown(row, R.id.txt_coupon_apply, R.id.txt_coupon_gen).toString());
            click(row);
            // The detail buttons are read from the detail screen's window; back then returns to
            // the list for the next row.
            detail.put(state, shown(screen().getWindow().getDecorView(), R.id.txt1, R.id.txt2, R.id.txt3).toString());
            host.back();
        }
        // LinkedHashMap keeps row order, and the expected order is the reverse of creation (the
        // unpaid order made last comes first), so this also checks that the list shows the newest
        // order first.
        assertEquals("{待付款=[取消订单, 立即支付], 待发货=[咨询客服], 待收货=[咨询客服, 确认收货], 已完成=[咨询客服], 已取消=[删除订单], 已退款=[咨询客服]}", list.toString());
        assertEquals("{待付款=[咨询客服, 取消订单, 立即支付], 待发货=[咨询客服], 待收货=[咨询客服, 确认收货], 已完成=[咨询客服], 已取消=[咨询客服, 删除订单], 已退款=[咨询客服]}", detail.toString());
    }

    @Test
    public void aSecondPageIsNotAddedAgainAfterSwitchingTabs() throws Exception {
        login();
        // Eleven orders need a second page, and reading row 10 makes the list load it.
        for (int i = 0; i < 11; i++) {
            order(host);
        }
        openOrders(R.id.txt_order);
        row(list(0), 10);
        assertEquals(11, host.current(MyOrderActivity.class).getMAllList().size());
        tab(R.id.btn_pending_pay);
        tab(R.id.btn_all);
        // Switching to another tab and back must not append the second page again, so the count
        // stays at 11.
        assertEquals(11, host.current(MyOrderActivity.class).getMAllList().size());
    }
}
