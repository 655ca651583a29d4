/*
 * Robolectric tests of the "mine" tab check the profile header, the order badges after orders are
 * placed, and that every entry and grid cell opens the expected screen. leave records the screen
 * on top, adding its order tab or title where several entries share one activity, and then goes
 * back. As a result, each click in the loops starts again from the mine tab.
 */
package com.braroro.aicoolgo;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.braroro.aicoolgo.ui.mine.MyOrderActivity;
import com.braroro.aicoolgo.ui.mine.NullActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class MineTest extends AppTest {
    @Test
    public void headerShowsTheProfile() {
        login();
        mine();
        assertEquals("走路达人", text(R.id.txt_name_mine));
        assertEquals(PHONE, text(R.id.txt_phone));
        assertEquals("LV2", text(R.id.txt_level));
        assertEquals("500", text(R.id.txt_coin));
    }

    @Test
    public void badgesCountOrdersAwaitingPaymentShipmentAndReceipt() throws Exception {
        login();
        // Two unpaid orders and one paid order give badges of 2 awaiting payment, none awaiting
        // shipment and 1 awaiting receipt.
        OrderTest.order(host);
        OrderTest.order(host);
        OrderTest.paidOrder(host, true);
        mine();
        assertEquals("2", text(R.id.txt_order_dzf_num));
        assertEquals(View.INVISIBLE, view(R.id.txt_order_dfh_num).getVisibility());
        assertEquals("1", text(R.id.txt_order_dsh_num));
    }

    @Test
    public void everyEntryOpensItsScreen() {
        login();
        mine();
        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.img_set, R.id.layout_mine, R.id.layout_level, R.id.layout_sweat, R.id.layout_active,
                R.id.layout_team, R.id.txt_order, R.id.layout_order_dzf, R.id.layout_order_dfh, R.id.layout_order_dsh, R.id.layout_order_ywc}) {
            click(id);
            // Records the opened screen and goes back, so the next entry is clicked from the mine
            // tab again.
            opened.add(leave());
        }
        GridView grid = view(R.id.gv_mine);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            host.settle();
            // Grid cell 6 shows a "coming soon" toast instead of opening a screen, so its toast
            // text is recorded.
            opened.add(i == 6 ? toast() : leave());
        }
        assertEquals("[SetActivity, PersonActivity, UserLevelActivity, MySweatDetailActivity, MyActiveActivity, MyTeamActivity, "
                + "MyOrderActivity0, MyOrderActivity1, MyOrderActivity2, MyOrderActivity3, MyOrderActivity4, "
                + "MyTeamActivity, MyTradesActivity, SpreadWebActivity, NullActivity我的活动, MyIdentityActivity, HelpAndFeedbackActivity, "
                + "敬请期待, NullActivity汗珠码, NullActivity我的商铺, MarketActivity]", opened.toString());
    }

    /** The name of the screen on top (with its tab or title where several entries share it), after going back from it. */
    private String leave() {
        Activity top = screen();
        String name = top.getClass().getSimpleName();
        if (top instanceof MyOrderActivity) {
            // The five order entries open the same activity on tabs 0 to 4.
            name += ((MyOrderActivity) top).getCurTab();
        } else if (top instanceof NullActivity) {
            name += top.getIntent().getStringExtra("title");
        }
        host.back();
        return name;
    }

    @Test
    public void gridKeepsTenEntriesWhenItsViewIsRebuilt() {
        MainActivity main = login();
        mine();
        // Detaching and reattaching recreates the fragment's view. The grid must still hold its
        // ten entries, the same ten the entry test walks through.
        main.getSupportFragmentManager().beginTransaction().detach(main.getMineF()).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(main.getMineF()).commitNow();
        host.settle();
        assertEquals(10, this.<GridView>view(R.id.gv_mine).getAdapter().getCount());
    }
}
