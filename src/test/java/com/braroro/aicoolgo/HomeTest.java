/*
 * Robolectric tests drive a logged-in user through the home screen with simulated accelerometer
 * shakes, clicks and direct server requests, then check step counts, coin and sweat texts, toasts
 * and the screens that open. Each test begins with login(). shake feeds readings to whatever
 * sensor listeners are registered and then settles the host. post writes form data to the test
 * server under the session's Authentication header, so server state changes between screen visits.
 * The field x carries the sign of the last reading from one shake call to the next.
 */
package com.braroro.aicoolgo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.GridView;

import com.braroro.aicoolgo.ui.home.*;
import com.braroro.aicoolgo.ui.shoppingmall.GoodDetailActivity;
import com.braroro.aicoolgo.utils.Utility;
import com.littlejie.circleprogress.CircleProgress;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /**
     * The last x acceleration sent. It starts at 0, so the first reading is +200, and each later
     * reading flips sign so it always differs from the one before.
     */
    private float x;

    @Test
    public void shakesCountHalfAStepAndShowSweatAndKcal() throws Exception {
        login();
        // Three shakes after the first reading give 1.5 steps, half a step each. The sweat is 1.5
        // × 0.01 = 0.015, the same rate that turns 100 steps into 1.000000 elsewhere.
        shake(3);
        assertEquals(1.5f, BaseApplication.getInstance().getStep(), 0f);
        CircleProgress ring = view(R.id.circle_progress_bar);
        assertEquals(1.5f, ring.getValue(), 0f);
        assertEquals("0.03千卡", ring.getUnit().toString());
        assertEquals("今日汗珠0.015000", text(R.id.txt_today_sweat));
    }

    @Test
    public void countingStopsAtTheServersDailyCap() throws Exception {
        login();
        // Seeds today's count one below the cap. Four shakes would add 2 steps, but the count
        // stops at 20000 and the listener is unregistered.
        BaseApplication.getInstance().saveStep(19999f, Utility.getDay(), "1");
        shake(4);
        assertEquals(20000f, BaseApplication.getInstance().getStep(), 0f);
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void higherServerCountIsAdoptedOnReturn() throws Exception {
        login();
        // Saves 100 steps from outside the app. Opening the level screen and coming back makes
        // home take the larger server count, both as the current and the last saved step.
        post("saveCoins", "step=100");
        click(R.id.layout_level);
        host.back();
        assertEquals(100f, BaseApplication.getInstance().getStep(), 0f);
        assertEquals(100f, BaseApplication.getInstance().getLastStep(), 0f);
        assertEquals("今日汗珠1.000000", text(R.id.txt_today_sweat));
    }

    @Test
    public void savingStepsCreditsCoinsOnceThenSaysUnchanged() throws Exception {
        login();
        // Four shakes give 2 steps, which save as 0.02 coins: 500 becomes 500.02. A second save
        // with no new steps credits nothing.
        shake(4);
        click(R.id.txt_savesweat);
        assertEquals("500.02", text(R.id.txt_coin));
        click(R.id.txt_savesweat);
        assertEquals("步数未变化", toast());
        click(R.id.layout_total_sweat);
        assertNotNull(find("步数兑换 2步"));
        assertNotNull(find("+0.02"));
    }

    @Test
    public void unverifiedUserIsSentToCertification() {
        // This user lacks real-name certification, so saving is refused before any step count
        // matters.
        login("13800000003", PASSWORD);
        click(R.id.txt_savesweat);
        assertEquals("请先进入 设置 界面进行 实名认证", toast());
    }

    @Test
    public void headerShowsLevelCoinsActivityAndFirstSkin() {
        login();
        assertEquals("LV2", text(R.id.txt_level));
        assertEquals("500", text(R.id.txt_coin));
        assertEquals("60", text(R.id.txt_active));
        assertTrue(BaseApplication.getInstance().getUser().getSkinImg().endsWith("/img/s1.png"));
    }

    @Test
    public void recommendedProductOpensItsDetail() {
        login();
        GridView grid = view(R.id.grid_home);
        // Builds the first cell straight from the adapter, so its texts can be read and it can be
        // passed to performItemClick.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("快充数据线", text(cell, R.id.txt_good_name));
        assertEquals("已售320", text(cell, R.id.txt_sales_num));
        grid.performItemClick(cell, 0, 0);
        host.settle();
        // The detail screen receives the product id as a String extra.
        assertEquals("1", host.current(GoodDetailActivity.class).getIntent().getStringExtra("id"));
        assertNotNull(find("快充数据线 耐弯折编织线身"));
    }

    @Test
    public void levelsShowFeesAndRestriction() {
        login();
        click(R.id.layout_level);
        host.current(UserLevelActivity.class);
        assertEquals("LV 2", text(R.id.txt_my_level));
        assertNotNull(find("限制交易"));
        assertNotNull(find("交易手续费10%"));
    }

    @Test
    public void coinHistoryPagesByTen() throws Exception {
        login();
        // Eleven saves plus the opening-balance record make twelve entries. The first page holds
        // ten, and scrolling to the end loads the last two, with the opening balance last.
        for (int i = 1; i <= 11; i++) post("saveCoins", "step=" + i);
        click(R.id.layout_total_sweat);
        MySweatDetailActivity a = host.current(MySweatDetailActivity.class);
        assertEquals(10, a.getMList().size());
        android.support.v7.widget.RecyclerView rv = view(R.id.recycler_my_sweat);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        host.settle();
        assertEquals(12, a.getMList().size());
        assertEquals("期初余额", a.getMList().get(11).getRemark());
    }

    @Test
    public void activityHistoryAndItsHelpPage() {
        login();
        click(R.id.layout_active);
        assertNotNull(find("基础活跃度"));
        assertNotNull(find("+60"));
        click(R.id.btn_right);
        host.current(CommonWebActivity.class);
        assertEquals("活跃度明细", text(R.id.text_title));
        assertEquals("http://api.example/pages/active", shadowOf((android.webkit.WebView) view(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void exchangeADrinkWithThePayPassword() {
        login();
        click(R.id.txt_energy_drinks);
        assertNotNull(find("+5活跃度"));
        assertNotNull(find("所需汗珠10"));
        assertNotNull(find("有效时长7天"));
        click(find("兑换"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Three plus taps stop at the limit of 3. The one minus tap that follows leaves 2 drinks
        // to exchange.
        for (int i = 0; i < 3; i++) click(pop.findViewById(R.id.txt_add_pop));
        assertEquals("最多同时使用3个", text(pop, R.id.txt_max_num));
        assertEquals("3", text(pop, R.id.edit_num_pop));
        click(pop.findViewById(R.id.txt_reduce_pop));
        click(pop.findViewById(R.id.txt_ok_pop));
        payPassword("123456");
        assertEquals("兑换成功", toast());
        assertNotNull(find("已获得"));
        tab(R.id.btn_energy_my);
        assertNotNull(find("当前活跃度60"));
        // The adapter holds one item beyond the drink rows, so the two exchanged drinks show as a
        // count of 3 minus 1.
        assertEquals(2, ((android.support.v7.widget.RecyclerView) view(R.id.recycler_energy_mine)).getAdapter().getItemCount() - 1);
    }

    @Test
    public void wrongPayPasswordShowsTheServersMessage() {
        login();
        click(R.id.txt_energy_drinks);
        click(find("兑换"));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_ok_pop));
        payPassword("111111");
        assertEquals("支付密码错误", toast());
    }

    @Test
    public void expiredDrinksMoveToTheOverdueTab() throws Exception {
        login();
        // Buys one drink directly with the pay password. Moving the server clock 8 days passes its
        // 7-day validity, so it appears under the overdue tab.
        post("my-buffers", "bufferId=1&num=1&pwd=123456");
        host.server.advanceClock(8 * 86400000L);
        click(R.id.txt_energy_drinks);
        tab(R.id.btn_energy_overdue);
        assertNotNull(find("小瓶能量饮料"));
    }

    @Test
    public void buyASkinThenUseIt() {
        login();
        click(R.id.txt_skin);
        SkinActivity skins = host.current(SkinActivity.class);
        View list = skins.getMViewList().get(0), mine = skins.getMViewList().get(1);
        assertNotNull(find(list, "正在使用"));
        click(find(list, "兑换"));
        payPassword("123456");
        assertEquals("兑换成功", toast());
        assertNotNull(find(list, "使用"));
        tab(R.id.btn_skin_my);
        click(find(mine, "使用"));
        host.back();
        // The skin cost 30 coins: 500 − 30 = 470.
        assertEquals("470", text(R.id.txt_coin));
        assertTrue(BaseApplication.getInstance().getUser().getSkinImg().endsWith("/img/s2.png"));
    }

    @Test
    public void noticesOpenTheirDetailPage() {
        login();
        click(R.id.txt_notice);
        clickRow(find("能量饮料限时兑换"));
        assertEquals("公告详情", text(R.id.text_title));
        assertEquals("http://api.shop.example/articles/2", shadowOf((android.webkit.WebView) view(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void promotionAndShopTabShow() {
        login();
        click(R.id.txt_promotion);
        assertEquals("活动", text(R.id.text_title));
        host.back();
        tab(R.id.btn_shop);
        assertTrue(view(R.id.top_view_shop).isShown());
    }

    // ---- helpers ----

    private void clickRow(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        // The loop above climbs from the matched text to the view that sits directly in the
        // RecyclerView, so the click lands on the row itself.
        click(v);
    }

    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /** Hands the accelerometer listener a first reading and then {@code n} shakes, 110 ms apart. */
    private void shake(int n) throws InterruptedException {
        // Runs n + 1 times, because the first reading only sets a baseline and each later one
        // counts as a shake.
        for (int i = 0; i <= n; i++) {
            x = x > 0 ? -200 : 200;
            // Keeps readings 110 ms apart in real time, so each one arrives as a separate shake.
            Thread.sleep(110);
            sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, 0, 0}).build());
        }
        host.settle();
    }

    /** A request of the logged-in user straight to the server, as another device of theirs would make. */
    private void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        // Reuses the app's session cookies, so the server treats the request as coming from the
        // logged-in user.
        c.setRequestProperty("Authentication", BaseApplication.getInstance().getCookies());
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // Reading the response code sends the request. The assert fails the test on any non-200
        // status.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void sensorStopsWhileAnotherScreenIsOpenAndStartsOnReturn() throws Exception {
        login();
        assertFalse(sensors().getListeners().isEmpty());
        click(R.id.layout_level);
        // Opening another screen unregisters the listener. The two shakes after returning give 1
        // step, which shows it was registered again.
        assertTrue(sensors().getListeners().isEmpty());
        host.back();
        shake(2);
        assertEquals(1f, BaseApplication.getInstance().getStep(), 0f);
    }

    @Test
    public void energyDrinksShowOnePageAfterRecreation() {
        login();
        click(R.id.txt_energy_drinks);
        host.recreate();
        // After recreation only one fragment is shown, and after switching tabs it is the "mine"
        // fragment.
        assertEquals(1, shownFragments(host.current(EnergyDrinksActivity.class)).size());
        tab(R.id.btn_energy_my);
        assertEquals(1, shownFragments(host.current(EnergyDrinksActivity.class)).size());
        assertTrue(shownFragments(host.current(EnergyDrinksActivity.class)).get(0) instanceof EnergyDrinksMineFragment);
    }

    @Test
    public void skinListEmptiesItsRowsWhileRefetching() {
        login();
        click(R.id.txt_skin);
        View list = host.current(SkinActivity.class).getMViewList().get(0);
        // With the server stopped, the refetch triggered by switching back fails, and the rows are
        // cleared instead of keeping stale exchange buttons.
        host.server.stop();
        tab(R.id.btn_skin_my);
        tab(R.id.btn_skin_list);
        assertNull(find(list, "兑换"));
    }

    @Test
    public void activityRefreshFailureStopsTheSpinner() {
        login();
        click(R.id.layout_active);
        host.server.stop();
        assertRefreshFails(R.id.refresh_myactive);
    }

    @Test
    public void sweatRefreshFailureStopsTheSpinner() {
        login();
        click(R.id.layout_total_sweat);
        host.server.stop();
        assertRefreshFails(R.id.refresh_mysweat);
    }

    @Test
    public void myDrinksRefreshFailureStopsTheSpinner() {
        login();
        click(R.id.txt_energy_drinks);
        tab(R.id.btn_energy_my);
        host.server.stop();
        assertRefreshFails(R.id.refresh_energydrinks_mine);
    }

    @Test
    public void overdueDrinksRefreshFailureStopsTheSpinner() {
        login();
        click(R.id.txt_energy_drinks);
        tab(R.id.btn_energy_overdue);
        host.server.stop();
        // The overdue tab uses the same refresh layout id as the "mine" tab.
        assertRefreshFails(R.id.refresh_energydrinks_mine);
    }
}
