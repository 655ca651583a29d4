/*
 * Drives the sweat-trading screens end to end under Robolectric against the host's API server. The
 * tests cover the market list and its phone search, publishing and withdrawing orders, the price
 * field's bounds, and a full trade in which the default login sells into the buyer's open order,
 * the buyer pays with a photo as proof and the seller releases the sweat. Private helpers reach
 * the market or my trades from the mine grid and open the first trade row of a tab, settling the
 * host after each click so the next step sees the new screen. Tests switch users with relogin, so
 * the order of steps within a test carries a trade from one party to the other.
 */
package com.braroro.aicoolgo;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.braroro.aicoolgo.photo.CropImageUI;
import com.braroro.aicoolgo.ui.mine.MarketActivity;
import com.braroro.aicoolgo.ui.mine.MyTradeDetailActivity;
import com.braroro.aicoolgo.ui.mine.MyTradesActivity;
import com.braroro.aicoolgo.ui.mine.PayActivity;
import com.braroro.aicoolgo.ui.mine.PayPasswordActivity;
import com.braroro.aicoolgo.ui.mine.PublishActivity;
import com.braroro.aicoolgo.ui.mine.ShowBigImgActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TradeTest extends AppTest {
    /**
     * Phone of the member whose open order heads the market list; the default login() account
     * sells into it and is addressed by PHONE.
     */
    private static final String BUYER = "13800000002";

    /**
     * Passes the position as the item id too, then settles so the screen it opens is on top before
     * the caller checks it.
     */
    private void grid(int position) {
        GridView grid = view(R.id.gv_mine);
        grid.performItemClick(null, position, position);
        host.settle();
    }

    /**
     * Position 9 of the mine grid opens the market; host.current throws unless MarketActivity ends
     * up on top.
     */
    private MarketActivity market() {
        mine();
        grid(9);
        return host.current(MarketActivity.class);
    }

    /** The seller (user 1) sells 20 sweat into the buyer's open order in the market. */
    private void sell() {
        login();
        market();
        // The first row's give button starts the sale, which must pass the pay-password screen
        // before the success toast appears.
        click(row(view(R.id.rv_market), 0).findViewById(R.id.txt_give));
        host.current(PayPasswordActivity.class);
        payPassword(PAY_PASSWORD);
        assertEquals("出售成功", toast());
        // Back closes the market, so callers navigate again from the screen beneath it.
        host.back();
    }

    private MyTradesActivity trades() {
        // Position 1 of the mine grid opens my trades.
        mine();
        grid(1);
        return host.current(MyTradesActivity.class);
    }

    /** Opens the first row of the trading (or finished) tab of my trades. */
    private MyTradeDetailActivity trading(int tab) {
        MyTradesActivity trades = trades();
        tab(tab);
        // Only R.id.btn_trading reads the trading list; any other tab value reads the finished
        // list, so pass btn_trading or btn_finised.
        click(row(tab == R.id.btn_trading ? trades.getMTradingRcy() : trades.getMFinishRcy(), 0));
        return host.current(MyTradeDetailActivity.class);
    }

    @Test
    public void marketListsOpenOrdersAndSearchesByPhone() {
        login();
        market();
        View order = row(view(R.id.rv_market), 0);
        assertEquals("单价M1.5", text(order, R.id.txt_unitprice));
        assertEquals("数量  20汗珠", text(order, R.id.txt_number));
        assertEquals(View.VISIBLE, order.findViewById(R.id.txt_give).getVisibility());
        // In the plain list the row's name stays invisible; after searching by BUYER's phone the
        // first row shows that member's nickname.
        assertEquals(View.INVISIBLE, order.findViewById(R.id.txt_name).getVisibility());
        type(R.id.edt_search, BUYER);
        click(R.id.txt_search);
        assertEquals("晨跑小王", text(row(view(R.id.rv_market), 0), R.id.txt_name));
    }

    @Test
    public void tradeRunsFromSaleThroughPaymentToRelease() throws Exception {
        sell();
        MyTradesActivity trades = trades();
        tab(R.id.btn_sell);
        // The seller sees the order as in progress, and its detail waits for payment with the
        // bottom action bar hidden.
        assertEquals("正在进行", text(row(trades.getMSellRcy(), 0), R.id.txt_status));
        tab(R.id.btn_trading);
        click(row(trades.getMTradingRcy(), 0));
        assertEquals("等待付款", text(R.id.txt_status));
        assertEquals(View.INVISIBLE, view(R.id.layout_bottom).getVisibility());

        // The buyer pays: the payment screen shows the seller's Alipay account, and the proof
        // photo goes through the camera and the crop screen before confirming.
        relogin(BUYER, PASSWORD);
        trading(R.id.btn_trading);
        assertEquals("去付款", text(R.id.txt_left_click));
        assertEquals("如何支付", text(R.id.txt_right_click));
        click(R.id.txt_left_click);
        host.current(PayActivity.class);
        assertEquals("zhangsan@example.com", text(R.id.txt_receiver_alipay_numb));
        allowCamera();
        click(R.id.img_alipay);
        tapInPopup(R.id.txt_takephoto);
        camera(Activity.RESULT_OK);
        click(R.id.txt_crop_ok);
        click(R.id.btn_ok);
        host.current(MyTradeDetailActivity.class);
        assertEquals("待确认", text(R.id.txt_status));
        assertEquals("已付款", text(R.id.txt_left_click));
        assertEquals("申诉", text(R.id.txt_right_click));

        // Back as the seller, who checks the proof at 1/1 in the large-image viewer and releases
        // the sweat with the pay password, which completes the trade and moves it to the finished
        // tab.
        relogin(PHONE, PASSWORD);
        trades = trades();
        tab(R.id.btn_trading);
        click(row(trades.getMTradingRcy(), 0));
        assertEquals("发放汗珠", text(R.id.txt_left_click));
        click(R.id.img_alipay);
        host.current(ShowBigImgActivity.class);
        assertEquals("1/1", text(R.id.txt_img_index));
        host.back();
        click(R.id.txt_left_click);
        payPassword(PAY_PASSWORD);
        assertEquals("发放汗珠成功", toast());
        assertEquals("已完成", text(R.id.txt_status));
        assertEquals("已发放", text(R.id.txt_left_click));
        host.back();
        tab(R.id.btn_finised);
        assertEquals("已完成", text(row(trades.getMFinishRcy(), 0), R.id.txt_status));
        relogin(BUYER, PASSWORD);
        mine();
        // 220 is the buyer's coin balance once the 20 sweat sold are released.
        assertEquals("220", text(R.id.txt_coin));
    }

    @Test
    public void ownOrderIsWithdrawn() {
        login(BUYER, PASSWORD);
        MarketActivity market = market();
        View order = row(view(R.id.rv_market), 0);
        // On one's own order the give button is hidden and cancel is offered; cancelling empties
        // the market list and leaves the order as cancelled in the buy tab.
        assertEquals(View.INVISIBLE, order.findViewById(R.id.txt_give).getVisibility());
        click(order.findViewById(R.id.txt_cancel));
        assertEquals("撤单成功", toast());
        assertTrue(market.getMList().isEmpty());
        host.back();
        assertEquals("已取消", text(row(trades().getMBuyRcy(), 0), R.id.txt_status));
    }

    private void publish(String price, String num) {
        // The price field filters each keystroke, so the price that is published may differ from
        // the one typed, as the bounds tests check.
        type(R.id.edt_price, price);
        type(R.id.edt_num, num);
        click(R.id.btn_publish);
    }

    @Test
    public void publishedOrderShowsItsTotalAndJoinsTheMarket() {
        login();
        market();
        click(R.id.txt_publish);
        host.current(PublishActivity.class);
        type(R.id.edt_price, "2.5");
        type(R.id.edt_num, "10");
        // The total is price times quantity to three decimals: 2.5 × 10 gives 25.000.
        assertEquals("25.000", text(R.id.edt_total));
        click(R.id.btn_publish);
        assertEquals("发单成功", toast());
        View order = row(host.current(MarketActivity.class).<RecyclerView>findViewById(R.id.rv_market), 0);
        assertEquals("单价M2.5", text(order, R.id.txt_unitprice));
        // The new order heads the market and, being the seller's own, offers cancel.
        assertEquals(View.VISIBLE, order.findViewById(R.id.txt_cancel).getVisibility());
    }

    @Test
    public void publishKeepsThePriceWithinTheBounds() {
        login();
        market();
        click(R.id.txt_publish);
        assertEquals("请输入单价(M0.5-M5.0)", this.<TextView>view(R.id.edt_price).getHint().toString());
        // "6" is over the maximum of 5 and is rejected whole.
        type(R.id.edt_price, "6");
        assertEquals("", text(R.id.edt_price));
        // From "5.5" only "5." stays, because 5.5 would exceed 5.0.
        type(R.id.edt_price, "5.5");
        assertEquals("5.", text(R.id.edt_price));
        // Decimals stop at two: "1.234" keeps "1.23".
        type(R.id.edt_price, "1.234");
        assertEquals("1.23", text(R.id.edt_price));
        // "0.3" is kept only as "0.", and publishing that fails the range check with a toast while
        // the publish screen stays open.
        publish("0.3", "1");
        assertEquals("0.", text(R.id.edt_price));
        assertEquals("价格需在0.5到5之间", toast());
        host.current(PublishActivity.class);
    }

    @Test
    public void levelZeroMayNotPublish() {
        // A member at level 0 is refused on publish with the LV0 toast.
        login("13800000003", PASSWORD);
        market();
        click(R.id.txt_publish);
        publish("1", "1");
        assertEquals("LV0等级限制交易", toast());
    }

    @Test
    public void buyerCallsAndCopiesTheSellerAndReadsHowToPay() {
        sell();
        relogin(BUYER, PASSWORD);
        trading(R.id.btn_trading);
        click(R.id.txt_donor_phone_call);
        // The dial request has no app screen to open, so it is the newest entry in
        // host.systemIntents.
        Intent dial = host.systemIntents().get(host.systemIntents().size() - 1).intent;
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + PHONE, dial.getDataString());
        click(R.id.txt_donor_alipay_copy);
        assertEquals("已复制到粘贴板", toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("zhangsan@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(R.id.txt_right_click);
        assertEquals("如何支付", host.current(CommonWebActivity.class).<TextView>findViewById(R.id.text_title).getText().toString());
    }

    @Test
    public void unpaidTradeFailsAndIsAppealedToService() {
        sell();
        // 31 × 60000 ms moves the server clock 31 minutes past the sale, so the unpaid trade
        // expires and appears in the finished tab as failed.
        host.server.advanceClock(31 * 60000L);
        trading(R.id.btn_finised);
        assertEquals("超时未支付，交易失败", text(R.id.txt_status));
        assertEquals("交易失败", text(R.id.txt_left_click));
        click(R.id.txt_right_click);
        // The appeal goes through a confirm dialog and then hands a link with the mqqwpa scheme to
        // the system.
        tapInDialog(R.id.txt_ok);
        Intent qq = host.systemIntents().get(host.systemIntents().size() - 1).intent;
        assertTrue(qq.getDataString(), qq.getDataString().startsWith("mqqwpa://"));
    }

    @Test
    public void aSecondPageIsNotAddedAgainAfterSwitchingTabs() throws Exception {
        login();
        // Eleven orders make the buy list span two pages of ten; asking for row 10 scrolls to it
        // and loads the second page.
        for (int i = 0; i < 11; i++) {
            OrderTest.api(host, "transactions", "type=1&num=1&price=1");
        }
        MyTradesActivity trades = trades();
        row(trades.getMBuyRcy(), 10);
        assertEquals(11, trades.getMBuyList().size());
        tab(R.id.btn_sell);
        tab(R.id.btn_buy);
        // Switching tabs and back must not append page two again, so the count stays 11 rather
        // than 21.
        assertEquals(11, trades.getMBuyList().size());
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() {
        login();
        trades();
        // With the server stopped the refresh request fails, and the spinner must still stop.
        host.server.stop();
        assertRefreshFails(R.id.refresh_common);
    }

    @Test
    public void countdownGoesOnAfterTheHowToPayPage() throws Exception {
        sell();
        relogin(BUYER, PASSWORD);
        trading(R.id.btn_trading);
        click(R.id.txt_right_click);
        host.current(CommonWebActivity.class);
        host.back();
        // The timer is read after coming back from the how-to-pay page; 1.5 s of real time plus
        // idling the main looper must change it, which fails if the countdown stopped while the
        // detail screen was covered.
        String shown = text(R.id.txt_timer);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(shown, text(R.id.txt_timer));
    }

    @Test
    public void aGifFromTheAlbumIsUploadedAsTheProof() throws Exception {
        // The album pick is answered directly with a media-store content URI, so no crop screen
        // comes between the pick and the payment screen.
        FeedbackTest.albumOfGif();
        sell();
        relogin(BUYER, PASSWORD);
        trading(R.id.btn_trading);
        click(R.id.txt_left_click);
        allowCamera();
        click(R.id.img_alipay);
        tapInPopup(R.id.txt_album);
        AppHost.SystemIntent pick = host.systemIntents().get(host.systemIntents().size() - 1);
        host.reply(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        host.current(PayActivity.class);
        click(R.id.btn_ok);
        assertEquals("待确认", text(R.id.txt_status));
    }

    @Test
    public void aDigitBeforeTheDotOverTheMaximumLeavesTheDot() {
        login();
        market();
        click(R.id.txt_publish);
        type(R.id.edt_price, "3.5");
        // Inserting "5" before "3.5" gives 53.5, which is over the maximum; the field keeps "53."
        // rather than clearing.
        this.<EditText>view(R.id.edt_price).getText().insert(0, "5");
        host.settle();
        assertEquals("53.", text(R.id.edt_price));
    }

    @Test
    public void aPastedPriceBelowTheMinimumIsTrimmedOnce() {
        login();
        market();
        click(R.id.txt_publish);
        // Typed in one call, "0.123" ends as "0.", the same result that "0.3" gives.
        type(R.id.edt_price, "0.123");
        assertEquals("0.", text(R.id.edt_price));
    }
}
