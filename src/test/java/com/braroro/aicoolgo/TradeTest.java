package com.braroro.aicoolgo;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TradeTest extends AppTest {
    private static final String BUYER = "13800000002";

    private void grid(int position) {
        GridView grid = view(R.id.gv_mine);
        grid.performItemClick(null, position, position);
        host.settle();
    }

    private MarketActivity market() {
        mine();
        grid(9);
        return host.current(MarketActivity.class);
    }

    private String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The seller (user 1) sells 20 sweat into the buyer's open order in the market. */
    private void sell() {
        login();
        market();
        click(row(view(R.id.rv_market), 0).findViewById(R.id.txt_give));
        host.current(PayPasswordActivity.class);
        payPassword(PAY_PASSWORD);
        assertEquals("出售成功", toast());
        host.back();
    }

    /** Opens the first row of the trading tab of my trades. */
    private MyTradeDetailActivity trading() {
        mine();
        grid(1);
        view(R.id.btn_trading).performClick();
        host.settle();
        click(row(host.current(MyTradesActivity.class).getMTradingRcy(), 0));
        return host.current(MyTradeDetailActivity.class);
    }

    @Test
    public void marketListsOpenOrdersAndSearchesByPhone() {
        login();
        market();
        View order = row(view(R.id.rv_market), 0);
        assertEquals("单价M1.5", rowText(order, R.id.txt_unitprice));
        assertEquals("数量  20汗珠", rowText(order, R.id.txt_number));
        assertEquals(View.VISIBLE, order.findViewById(R.id.txt_give).getVisibility());
        assertEquals(View.INVISIBLE, order.findViewById(R.id.txt_name).getVisibility());
        type(R.id.edt_search, BUYER);
        click(R.id.txt_search);
        assertEquals("晨跑小王", rowText(row(view(R.id.rv_market), 0), R.id.txt_name));
    }

    @Test
    public void tradeRunsFromSaleThroughPaymentToRelease() throws Exception {
        sell();
        trading();
        assertEquals("等待付款", text(R.id.txt_status));
        assertEquals(View.INVISIBLE, view(R.id.layout_bottom).getVisibility());

        relogin(BUYER, PASSWORD);
        trading();
        assertEquals("去付款", text(R.id.txt_left_click));
        assertEquals("如何支付", text(R.id.txt_right_click));
        click(R.id.txt_left_click);
        host.current(PayActivity.class);
        assertEquals("zhangsan@example.com", text(R.id.txt_receiver_alipay_numb));
        allowCamera();
        click(R.id.img_alipay);
        popup(R.id.txt_takephoto);
        camera(Activity.RESULT_OK);
        click(R.id.txt_crop_ok);
        click(R.id.btn_ok);
        host.current(MyTradeDetailActivity.class);
        assertEquals("待确认", text(R.id.txt_status));
        assertEquals("已付款", text(R.id.txt_left_click));
        assertEquals("申诉", text(R.id.txt_right_click));

        relogin(PHONE, PASSWORD);
        trading();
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
        relogin(BUYER, PASSWORD);
        mine();
        assertEquals("220", text(R.id.txt_coin));
    }
}
