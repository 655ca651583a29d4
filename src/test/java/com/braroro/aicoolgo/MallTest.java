/*
 * Robolectric tests walk through the mall from a logged-in user's side: banner and paged product
 * grid, search with history, categories, product detail with its SKU popup, cart, order
 * confirmation and payment. Shared helpers chain together. mall logs in and switches tabs. product
 * opens a grid row. popup opens a SKU popup from a detail-screen button. addToCart goes through
 * product and popup and then returns. checkout builds on addToCart to reach the confirm screen
 * with two phone cases checked. items reads an adapter's backing list by reflection, so tests can
 * count loaded data apart from header rows. Other tests stop the server to check that failures end
 * spinners and dialogs.
 */
package com.braroro.aicoolgo;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braroro.aicoolgo.ui.mine.MyOrderDetailActivity;
import com.braroro.aicoolgo.ui.mine.PayPasswordActivity;
import com.braroro.aicoolgo.ui.shoppingmall.ClassesActivity;
import com.braroro.aicoolgo.ui.shoppingmall.ConfirmOrderActivity;
import com.braroro.aicoolgo.ui.shoppingmall.GoodDetailActivity;
import com.braroro.aicoolgo.ui.shoppingmall.GoodListActivity;
import com.braroro.aicoolgo.ui.shoppingmall.PaySuccessActivity;
import com.braroro.aicoolgo.ui.shoppingmall.SearchActivity;
import com.braroro.aicoolgo.ui.shoppingmall.ShoppingCarActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallTest extends AppTest {

    /** Logs in and opens the mall tab. */
    private void mall(String phone) {
        login(phone, PASSWORD);
        tap(R.id.btn_shopping);
    }

    /** The items of the app's adapter behind RecyclerView {@code id}. */
    private List<?> items(int id) {
        RecyclerView list = view(id);
        // SwipeRecyclerView wraps the app's adapter, so the original has to be fetched to reach
        // its list.
        Object adapter = list instanceof SwipeRecyclerView ? ((SwipeRecyclerView) list).getOriginAdapter() : list.getAdapter();
        // Calls the adapter's getList by name, which fails if the adapter has no such method.
        return ReflectionHelpers.callInstanceMethod(adapter, "getList");
    }

    /** Taps a check box or radio button, which handles the tap without a click listener. */
    private void tap(int id) {
        // Calls performClick directly rather than click, then settles so any resulting requests
        // and UI updates finish.
        view(id).performClick();
        host.settle();
    }

    /** Taps the row of the cart that holds {@code inner} (the swipe menu wraps the row). */
    private void tapRow(View inner) {
        // Climbs to the first ancestor with a click listener, because the cart row sits inside the
        // swipe menu's wrapper views.
        while (!inner.hasOnClickListeners()) {
            inner = (View) inner.getParent();
        }
        click(inner);
    }

    /** From the mall tab, opens the product in grid row {@code n} (row 0 is the banner). */
    private void product(int n) {
        // Row 0 of the mall grid is the banner, so product rows start at 1.
        click(row(R.id.rv_shoppingmall, n));
        host.current(GoodDetailActivity.class);
    }

    /** The SKU popup the detail screen opened with {@code buttonId}. */
    private View popup(int buttonId) {
        click(buttonId);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once if the button did not open a popup, instead of failing later on a stale
        // view.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Adds the product in mall row {@code n} to the cart, {@code num} of its first SKU, and returns to the mall. */
    private void addToCart(int n, int num) {
        product(n);
        View pop = popup(R.id.txt_toCar);
        // The popup quantity starts at 1, so num − 1 plus taps reach num.
        for (int i = 1; i < num; i++) {
            click(pop.findViewById(R.id.txt_add_pop));
        }
        click(pop.findViewById(R.id.txt_ok_pop));
        host.back();
    }

    /** Two 防摔手机壳 (15.00, freight 5 each) in the cart, checked out to the confirm screen. */
    private void checkout() {
        mall(PHONE);
        // Mall row 2 is the 防摔手机壳 at 15.00 with 5.00 freight. Two of them make the totals checked
        // on the confirm screen.
        addToCart(2, 2);
        click(R.id.img_shoppingcar);
        tap(R.id.cb_all);
        click(R.id.txt_buy);
        host.current(ConfirmOrderActivity.class);
    }

    @Test
    public void mallTabShowsBannerAndPagesTheGrid() {
        mall(PHONE);
        ViewPager slides = (ViewPager) this.<Banner>view(R.id.banner).getChildAt(0);
        assertEquals(3, slides.getAdapter().getCount());
        // Five idle seconds let the banner advance from the first slide to the second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, slides.getCurrentItem());
        View first = row(R.id.rv_shoppingmall, 1);
        assertEquals("快充数据线", text(first, R.id.text_goodname));
        assertEquals("9.90", text(first, R.id.text_price));
        assertEquals("已售320", text(first, R.id.text_sales_num));
        assertEquals(10, items(R.id.rv_shoppingmall).size());
        RecyclerView grid = view(R.id.rv_shoppingmall);
        // Scrolling to the last row loads the second page: 10 items become 12.
        row(R.id.rv_shoppingmall, grid.getAdapter().getItemCount() - 1);
        assertEquals(12, items(R.id.rv_shoppingmall).size());
        row(R.id.rv_shoppingmall, 0);
        // Scrolls back to the top first, so the pull starts a refresh that resets the grid to one
        // page of 10.
        pull(R.id.refresh_shoppingmall);
        assertEquals(10, items(R.id.rv_shoppingmall).size());
    }

    @Test
    public void bannerOpensItsPage() {
        mall(PHONE);
        ViewPager slides = (ViewPager) this.<Banner>view(R.id.banner).getChildAt(0);
        click(slides.getChildAt(0));
        CommonWebActivity page = host.current(CommonWebActivity.class);
        assertEquals("活动详情", text(R.id.text_title));
        assertTrue(shadowOf(page.<WebView>findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/pages/banner_sport"));
    }

    @Test
    public void searchKeepsHistoryAndOffersHotTags() {
        mall(PHONE);
        click(R.id.txt_search);
        host.current(SearchActivity.class);
        click(R.id.img_search);
        // An empty query is rejected with a toast and the search screen stays open.
        assertEquals("请输入搜索内容", toast());
        type(R.id.edt_search, "跑步");
        click(R.id.img_search);
        host.current(GoodListActivity.class);
        assertEquals("跑步", text(R.id.edt_search));
        assertEquals("轻量跑步鞋", text(row(R.id.rv_goods, 0), R.id.text_goodname));
        host.back();
        click(find(view(R.id.flowlayout_search_hot), "耳机"));
        assertEquals("运动蓝牙耳机", text(row(R.id.rv_goods, 0), R.id.text_goodname));
        host.back();
        // History lists the latest search first: 耳机 ahead of the earlier 跑步.
        assertEquals("耳机", ((TextView) this.<ViewGroup>view(R.id.flowlayout_search_history).getChildAt(0)).getText().toString());
        click(find(view(R.id.flowlayout_search_history), "跑步"));
        assertEquals("跑步", text(R.id.edt_search));
        host.back();
        click(R.id.img_del_history);
        assertEquals(0, this.<ViewGroup>view(R.id.flowlayout_search_history).getChildCount());
    }

    @Test
    public void categoriesOpenTheirProducts() {
        mall(PHONE);
        click(R.id.txt_class);
        host.current(ClassesActivity.class);
        assertEquals("数码电子", text(row(R.id.rv_class_left, 0), R.id.txt_name_left));
        assertEquals("手机配件", text(row(R.id.rv_class_right, 0), R.id.txt_name_left));
        click(row(R.id.rv_class_left, 1));
        assertEquals("健身器材", text(row(R.id.rv_class_right, 1), R.id.txt_name_left));
        click(row(R.id.rv_class_right, 1));
        host.current(GoodListActivity.class);
        assertEquals("健身器材", text(R.id.text_title));
        assertEquals(2, items(R.id.rv_goods).size());
        assertEquals("加厚瑜伽垫", text(row(R.id.rv_goods, 0), R.id.text_goodname));
    }

    @Test
    public void productListSortsPagesSearchesAndOpens() {
        mall(PHONE);
        click(R.id.txt_search);
        // A single space as the query lists every product, paged at 10 like the mall grid.
        type(R.id.edt_search, " ");
        click(R.id.img_search);
        assertEquals(10, items(R.id.rv_goods).size());
        assertEquals("快充数据线", text(row(R.id.rv_goods, 0), R.id.text_goodname));
        row(R.id.rv_goods, this.<RecyclerView>view(R.id.rv_goods).getAdapter().getItemCount() - 1);
        assertEquals(12, items(R.id.rv_goods).size());
        row(R.id.rv_goods, 0);
        // Switching to sales order reloads from the first page: 10 items, with the best seller
        // first.
        tap(R.id.rbtn_sales);
        assertEquals(10, items(R.id.rv_goods).size());
        assertEquals("每日坚果礼盒", text(row(R.id.rv_goods, 0), R.id.text_goodname));
        row(R.id.rv_goods, 0);
        pull(R.id.refresh_goods);
        assertEquals("每日坚果礼盒", text(row(R.id.rv_goods, 0), R.id.text_goodname));
        type(R.id.edt_search, "耳机");
        // Searching from the keyboard's search action on the list screen replaces its results:
        // only one product matches 耳机.
        this.<TextView>view(R.id.edt_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        assertEquals(1, items(R.id.rv_goods).size());
        click(row(R.id.rv_goods, 0));
        host.current(GoodDetailActivity.class);
        assertEquals("运动蓝牙耳机 挂耳防汗", text(R.id.txt_name));
    }

    @Test
    public void productDetailShowsGalleryAndFacts() {
        mall(PHONE);
        product(2);
        ViewPager gallery = view(R.id.vp_good);
        // The gallery has two images, so showing the second one reads 2/2.
        assertEquals(2, gallery.getAdapter().getCount());
        gallery.setCurrentItem(1);
        assertEquals("2/2", text(R.id.txt_indicator));
        assertEquals("防摔手机壳 四角气囊", text(R.id.txt_name));
        assertEquals("15.00", text(R.id.txt_sweat));
        assertEquals("已售88", text(R.id.txt_saled));
        assertEquals("剩余库存50", text(R.id.txt_stock));
        assertEquals("运费：5.00", text(R.id.txt_transport));
        assertEquals("颜色、款式", text(R.id.txt_select_spec));
        assertTrue(shadowOf(this.<WebView>view(R.id.webview_good_detail)).getLastLoadDataWithBaseURL().data.contains("四角气囊防摔"));
        // The cart badge is hidden while the cart is empty.
        assertEquals(View.INVISIBLE, view(R.id.txt_car_num).getVisibility());
        click(R.id.layout_toCarActivity);
        host.current(ShoppingCarActivity.class);
    }

    @Test
    public void customerServiceOpensQq() {
        mall(PHONE);
        product(2);
        click(R.id.txt_customer_service);
        // Takes the most recent intent handed to the system and checks it uses the QQ chat scheme.
        Intent qq = host.systemIntents().get(host.systemIntents().size() - 1).intent;
        assertTrue(qq.getDataString().startsWith("mqqwpa://im/chat"));
    }

    @Test
    public void addToCartUpdatesTheBadge() {
        mall(PHONE);
        product(2);
        View pop = popup(R.id.txt_toCar);
        // One plus tap makes the quantity 2. The badge counts cart lines, so it shows 1 while the
        // line holds 2.
        click(pop.findViewById(R.id.txt_add_pop));
        click(pop.findViewById(R.id.txt_ok_pop));
        assertEquals("1", text(R.id.txt_car_num));
        click(R.id.layout_toCarActivity);
        View line = row(R.id.srv_car, 0);
        assertEquals("防摔手机壳", text(line, R.id.txt_car_name));
        assertEquals("2", text(line, R.id.txt_num_car));
        assertEquals("已选：黑色,标准款", text(line, R.id.txt_spec));
    }

    @Test
    public void buyNowConfirmsOneLine() {
        mall(PHONE);
        product(2);
        View pop = popup(R.id.txt_buy);
        click(find(pop, "加厚款"));
        click(pop.findViewById(R.id.txt_ok_pop));
        host.current(ConfirmOrderActivity.class);
        // items counts only the single line, but that line sits at row 1, so the adapter shows
        // another view at row 0.
        assertEquals(1, items(R.id.rv_order_confirm).size());
        View line = row(R.id.rv_order_confirm, 1);
        assertEquals("黑色,加厚款", text(line, R.id.txt_spec));
        // The 加厚款 SKU costs 19.00, unlike the product's 15.00 base price.
        assertEquals("19.00", text(line, R.id.txt_goodprice));
    }

    @Test
    public void popupQuantityStaysWithinStock() {
        mall(PHONE);
        product(2);
        View pop = popup(R.id.layout_select_spec);
        click(find(pop, "加厚款"));
        assertEquals("剩余库存3", text(pop, R.id.txt_stock_pop));
        View minus = pop.findViewById(R.id.img_reduce), plus = pop.findViewById(R.id.txt_add_pop);
        // At quantity 1 the minus button is disabled. The third plus tap is ignored because the
        // SKU's stock is 3, and plus is then disabled.
        assertFalse(minus.isEnabled());
        for (int i = 0; i < 3; i++) {
            click(plus);
        }
        assertEquals("3", text(pop, R.id.edit_num_pop));
        assertFalse(plus.isEnabled());
        for (int i = 0; i < 3; i++) {
            click(minus);
        }
        assertEquals("1", text(pop, R.id.edit_num_pop));
        assertFalse(minus.isEnabled());
    }

    @Test
    public void levelZeroCannotTrade() {
        // This account is level 0, and the same refusal appears for buy-now, for buying from the
        // spec popup and for checking out the cart.
        mall("13800000003");
        product(2);
        click(popup(R.id.txt_buy).findViewById(R.id.txt_ok_pop));
        assertEquals("LV0等级限制交易", toast());
        // Clears earlier toasts so the next assert can only see one raised by the following click.
        ShadowToast.reset();
        click(popup(R.id.layout_select_spec).findViewById(R.id.txt_buy_pop));
        assertEquals("LV0等级限制交易", toast());
        click(popup(R.id.txt_toCar).findViewById(R.id.txt_ok_pop));
        click(R.id.layout_toCarActivity);
        tap(R.id.cb_all);
        ShadowToast.reset();
        click(R.id.txt_buy);
        assertEquals("LV0等级限制交易", toast());
        // The refused checkout leaves the user on the cart screen.
        host.current(ShoppingCarActivity.class);
    }

    @Test
    public void cartChecksCountsChangesAndDeletes() {
        mall(PHONE);
        addToCart(2, 1);
        addToCart(1, 1);
        click(R.id.img_shoppingcar);
        host.current(ShoppingCarActivity.class);
        // The most recently added product heads the cart.
        assertEquals("快充数据线", text(row(R.id.srv_car, 0), R.id.txt_car_name));
        row(R.id.srv_car, 0).findViewById(R.id.cb_car).performClick();
        host.settle();
        assertEquals("已选1件", text(R.id.txt_selected_num));
        assertEquals("9.90", text(R.id.txt_sweat_total));
        click(row(R.id.srv_car, 1).findViewById(R.id.txt_add));
        assertEquals("2", text(row(R.id.srv_car, 1), R.id.txt_num_car));
        assertEquals("已选2件", text(R.id.txt_selected_num));
        // Raising the phone case to 2 also checks its line: 9.90 + 2 × 15.00 = 39.90 across 2
        // checked lines, and select-all turns on.
        assertEquals("39.90", text(R.id.txt_sweat_total));
        assertTrue(this.<android.widget.CheckBox>view(R.id.cb_all).isChecked());
        click(row(R.id.srv_car, 1).findViewById(R.id.img_reduce));
        // One fewer phone case: 9.90 + 15.00 = 24.90.
        assertEquals("24.90", text(R.id.txt_sweat_total));
        tap(R.id.cb_all);
        assertEquals("已选0件", text(R.id.txt_selected_num));
        click(R.id.txt_buy);
        assertEquals("请先选择商品", toast());
        // The delete text's parent is the swipe-menu item that takes the click.
        click((View) find(row(R.id.srv_car, 0), "删除").getParent());
        assertEquals(1, this.<RecyclerView>view(R.id.srv_car).getAdapter().getItemCount());
        click(row(R.id.srv_car, 0).findViewById(R.id.txt_add));
        tapRow(row(R.id.srv_car, 0).findViewById(R.id.cb_car));
        assertEquals("防摔手机壳 四角气囊", text(R.id.txt_name));
        host.back();
        View line = row(R.id.srv_car, 0);
        assertEquals("防摔手机壳", text(line, R.id.txt_car_name));
        // The quantity raised before opening the detail screen is still 2 after returning.
        assertEquals("2", text(line, R.id.txt_num_car));
    }

    @Test
    public void checkoutTakesTheCheckedLines() {
        checkout();
        assertEquals(1, items(R.id.rv_order_confirm).size());
        assertEquals("2", text(row(R.id.rv_order_confirm, 1), R.id.txt_goodnum));
    }

    @Test
    public void confirmOrderShowsAddressTotalsAndServiceCharge() {
        checkout();
        assertEquals("张三", text(R.id.txt_receiver_name));
        // 2 × 15.00 goods plus 2 × 5.00 freight plus the 2.4000 service charge gives 42.4000.
        assertEquals("30.00", text(R.id.txt_total_price));
        assertEquals("10.00", text(R.id.txt_express_fee));
        assertEquals("2.4000", text(R.id.txt_service_charge));
        assertEquals("42.4000", text(R.id.txt_sweat_total));
        click(R.id.layout_service_charge);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("2.4000", text(pop, R.id.txt_good_service));
        click(R.id.txt_buy);
        host.current(PayPasswordActivity.class);
        click(R.id.btn_back);
        // Leaving the pay-password screen still creates the order, so the user returns to a cart
        // emptied of the bought lines.
        assertEquals("请到我的订单里进行支付", toast());
        host.current(ShoppingCarActivity.class);
        assertEquals(0, items(R.id.srv_car).size());
    }

    @Test
    public void payByPasswordThenSeeOrderAndRecommendations() {
        checkout();
        click(R.id.txt_buy);
        payPassword(PAY_PASSWORD);
        host.current(PaySuccessActivity.class);
        assertEquals(6, items(R.id.rv_goods_recommend).size());
        // Row 1 is the first recommended product, and it opens the same 快充数据线 detail.
        click(row(R.id.rv_goods_recommend, 1));
        assertEquals("快充数据线 耐弯折编织线身", text(R.id.txt_name));
        host.back();
        click(R.id.btn_order_detail);
        host.current(MyOrderDetailActivity.class);
        assertEquals("等待平台发货", text(R.id.txt_order_status));
        // The order detail shows the same 42.40 total, rounded to two decimals.
        assertEquals("42.40", text(R.id.txt_total_price));
    }

    @Test
    public void failedMallRefreshStopsTheSpinner() {
        mall(PHONE);
        host.server.stop();
        assertRefreshFails(R.id.refresh_shoppingmall);
    }

    @Test
    public void failedProductListRefreshStopsTheSpinner() {
        mall(PHONE);
        click(R.id.txt_search);
        type(R.id.edt_search, "耳机");
        click(R.id.img_search);
        host.server.stop();
        assertRefreshFails(R.id.refresh_goods);
    }

    @Test
    public void failedDetailClosesTheProgressDialog() {
        mall(PHONE);
        host.server.stop();
        click(row(R.id.rv_shoppingmall, 2));
        host.current(GoodDetailActivity.class);
        // Even though loading the detail failed, its progress dialog is closed, and tapping
        // add-to-cart still leaves the detail screen on top.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        click(R.id.txt_toCar);
        host.current(GoodDetailActivity.class);
    }

    @Test
    public void recreatedMallViewShowsEachBannerOnce() {
        MainActivity main = login(PHONE, PASSWORD);
        tap(R.id.btn_shopping);
        RecyclerView grid = view(R.id.rv_shoppingmall);
        // Loads the second page first, so the check below can tell whether rebuilding the view
        // resets the grid.
        row(R.id.rv_shoppingmall, grid.getAdapter().getItemCount() - 1);
        assertEquals(12, items(R.id.rv_shoppingmall).size());
        row(R.id.rv_shoppingmall, 0);
        // Detaching and then attaching the fragment destroys and recreates its view. The banner
        // must still have 3 slides and the grid only the first page.
        main.getSupportFragmentManager().beginTransaction().detach(main.getShoppingmallF()).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(main.getShoppingmallF()).commitNow();
        host.settle();
        ViewPager slides = (ViewPager) this.<Banner>view(R.id.banner).getChildAt(0);
        assertEquals(3, slides.getAdapter().getCount());
        assertEquals(10, items(R.id.rv_shoppingmall).size());
    }

    @Test
    public void selectAllCountsRowsOutOfView() {
        mall(PHONE);
        for (int n = 1; n <= 6; n++) {
            addToCart(n, 1);
        }
        click(R.id.img_shoppingcar);
        tap(R.id.cb_all);
        assertEquals("已选6件", text(R.id.txt_selected_num));
        // Row 5 is below the fold, so row() scrolls to it. Unchecking it brings the count to 5.
        row(R.id.srv_car, 5).findViewById(R.id.cb_car).performClick();
        host.settle();
        assertEquals("已选5件", text(R.id.txt_selected_num));
        row(R.id.srv_car, 0);
        // Back at the top, select-all counts all six lines, including those that are off screen.
        tap(R.id.cb_all);
        assertEquals("已选6件", text(R.id.txt_selected_num));
    }

    @Test
    public void typedQuantityKeepsThePopupsRange() {
        mall(PHONE);
        product(2);
        View pop = popup(R.id.txt_buy);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) pop.findViewById(R.id.edit_num_pop)).setText("0");
        click(pop.findViewById(R.id.txt_ok_pop));
        assertEquals("请输入购买数量", toast());
        click(find(pop, "加厚款"));
        ((TextView) pop.findViewById(R.id.edit_num_pop)).setText("4");
        click(pop.findViewById(R.id.txt_ok_pop));
        // Typing 4 for a SKU with stock 3 is rejected, and the popup stays open.
        assertEquals("剩余库存3", toast());
        assertTrue(window.isShowing());
        host.current(GoodDetailActivity.class);
    }

    @Test
    public void otherSkuBringsTheQuantityDownToItsStock() {
        mall(PHONE);
        product(2);
        View pop = popup(R.id.layout_select_spec);
        // Four plus taps raise the quantity from 1 to 5 on the default SKU. Switching to the SKU
        // with stock 3 lowers it to 3 and disables plus.
        for (int i = 0; i < 4; i++) {
            click(pop.findViewById(R.id.txt_add_pop));
        }
        assertEquals("5", text(pop, R.id.edit_num_pop));
        click(find(pop, "加厚款"));
        assertEquals("3", text(pop, R.id.edit_num_pop));
        assertFalse(pop.findViewById(R.id.txt_add_pop).isEnabled());
    }

    @Test
    public void typedDrinkCountKeepsItsLimit() {
        login();
        click(R.id.txt_energy_drinks);
        click(find("兑换"));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pop = window.getContentView();
        ((TextView) pop.findViewById(R.id.edit_num_pop)).setText("0");
        click(pop.findViewById(R.id.txt_ok_pop));
        assertEquals("请输入购买数量", toast());
        ((TextView) pop.findViewById(R.id.edit_num_pop)).setText("4");
        click(pop.findViewById(R.id.txt_ok_pop));
        assertEquals("最多同时使用3个", toast());
        assertTrue(window.isShowing());
        host.current(com.braroro.aicoolgo.ui.home.EnergyDrinksActivity.class);
    }
}
