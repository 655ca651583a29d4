/*
 * Drives the address book end to end through the AppTest helpers. It lists addresses from
 * settings, adds and edits them in AddressEditActivity with its region picker dialog, moves the
 * default mark, deletes after a confirm dialog, and chooses or adds an address on
 * ConfirmOrderActivity. Assertions compare the whole list at once, as the string rows() builds
 * from every adapter position of rv_addr. Tests that need a second address post it to the server
 * with OrderTest.api after login and before the list opens, so the first load already holds it.
 */
package com.braroro.aicoolgo;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.braroro.aicoolgo.ui.mine.AddressActivity;
import com.braroro.aicoolgo.ui.mine.AddressEditActivity;
import com.braroro.aicoolgo.ui.shoppingmall.ConfirmOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddressTest extends AppTest {
    /**
     * Form-encoded body for a second address; isDefault=0 keeps the seeded address as the default
     * until a test moves the mark.
     */
    private static final String SECOND = "countyId=440106&details=%E4%BD%93%E8%82%B2%E8%A5%BF%E8%B7%AF5%E5%8F%B7&postalCode=&linkman=%E6%9D%8E%E5%9B%9B&phone=13900000000&isDefault=0";

    private void openAddresses() {
        settings(PHONE);
        click(R.id.layout_addr);
        host.current(AddressActivity.class);
    }

    private View addressRow(int position) {
        return row(view(R.id.rv_addr), position);
    }

    /** Each row as "linkman phone | address | default mark shown". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = view(R.id.rv_addr);
        // The bound is the activity's data list size, not the adapter count, so an entry that gets
        // no row fails in row() with an AssertionError.
        for (int i = 0; i < host.current(AddressActivity.class).getMList().size(); i++) {
            View row = row(list, i);
            // Runs of spaces between name and phone collapse to one, and the last field is true
            // when txt_default is visible, giving for the seed user "张三 13800000001 |
            // 江苏省南京市玄武区中山路88号 | true".
            rows.add(text(row, R.id.txt_name_phone).replaceAll(" +", " ") + " | "
                    + text(row, R.id.txt_addr) + " | " + (row.findViewById(R.id.txt_default).getVisibility() == View.VISIBLE));
        }
        return rows;
    }

    /** Waits until the editor has read the region list, then fills it in; county picks within the first city. */
    private void fill(String name, String details, int county) throws InterruptedException {
        AddressEditActivity edit = host.current(AddressEditActivity.class);
        // Polls at most 200 times, 50 ms apart, while the latest dialog is still showing, settling
        // each round so work posted back to the main thread runs; after about 10 s it goes on
        // regardless.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            host.settle();
        }
        type(R.id.edt_name, name);
        type(R.id.edt_phone, "13911112222");
        type(R.id.edt_addr_detail, details);
        // Tapping the region field opens the picker dialog; its NumberPickers are gathered
        // depth-first in child order, and the third, index 2, is set before the "确定" label
        // confirms.
        click(R.id.txt_addr_select);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(2).setValue(county);
        click(find(picker.getWindow().getDecorView(), "确定"));
    }

    private static void collect(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void listShowsTheAddressesWithTheDefaultMarked() {
        openAddresses();
        assertEquals("[张三 13800000001 | 江苏省南京市玄武区中山路88号 | true]", rows().toString());
    }

    @Test
    public void addAnAddressWithAPickedRegion() throws Exception {
        openAddresses();
        click(R.id.layout_add_addr);
        // County index 1 gives 秦淮区, where index 0 gives 玄武区 as in addTheFirstAddressAtCheckout.
        fill("李四", "汉中路1号", 1);
        assertEquals("江苏省南京市秦淮区", text(R.id.txt_addr_select));
        click(R.id.btn_ok);
        assertEquals("[张三 13800000001 | 江苏省南京市玄武区中山路88号 | true, 李四 13911112222 | 江苏省南京市秦淮区汉中路1号 | false]", rows().toString());
    }

    @Test
    public void editAnAddress() throws Exception {
        openAddresses();
        // The editor opens with the region filled from the row, so only the detail line changes
        // and the default mark stays.
        click(addressRow(0).findViewById(R.id.txt_edt));
        assertEquals("江苏省南京市玄武区", text(R.id.txt_addr_select));
        type(R.id.edt_addr_detail, "中山路99号");
        click(R.id.btn_ok);
        assertEquals("[张三 13800000001 | 江苏省南京市玄武区中山路99号 | true]", rows().toString());
    }

    @Test
    public void tickingAnotherRowMovesTheSingleDefault() throws Exception {
        login();
        OrderTest.api(host, "addresses", SECOND);
        mine();
        click(R.id.img_set);
        click(R.id.layout_addr);
        assertEquals("[张三 13800000001 | 江苏省南京市玄武区中山路88号 | true, 李四 13900000000 | 广东省广州市天河区体育西路5号 | false]", rows().toString());
        // Ticking row 1 moves the mark in place without reordering; reopening the list afterwards
        // puts the new default first.
        click(addressRow(1).findViewById(R.id.checkbox));
        assertEquals("[张三 13800000001 | 江苏省南京市玄武区中山路88号 | false, 李四 13900000000 | 广东省广州市天河区体育西路5号 | true]", rows().toString());
        host.back();
        click(R.id.layout_addr);
        assertEquals("[李四 13900000000 | 广东省广州市天河区体育西路5号 | true, 张三 13800000001 | 江苏省南京市玄武区中山路88号 | false]", rows().toString());
    }

    @Test
    public void deleteAnAddressAfterConfirming() throws Exception {
        openAddresses();
        // Removal waits for txt_ok in the confirm dialog; the reopened list is empty too, so the
        // delete reached the server.
        click(addressRow(0).findViewById(R.id.txt_del));
        tapInDialog(R.id.txt_ok);
        assertEquals(0, host.current(AddressActivity.class).getMList().size());
        host.back();
        click(R.id.layout_addr);
        assertEquals("[]", rows().toString());
    }

    private void checkout() throws Exception {
        // Puts one unit of product 1, item 101, in the cart; tab() serves cb_all because, unlike
        // click(), it does not fail when performClick reports no click listener.
        OrderTest.api(host, "shopping-car/products", "productId=1&productItemId=101&num=1");
        tab(R.id.btn_shopping);
        click(R.id.img_shoppingcar);
        tab(R.id.cb_all);
        click(R.id.txt_buy);
        host.current(ConfirmOrderActivity.class);
    }

    @Test
    public void pickAnotherAddressAtCheckout() throws Exception {
        login();
        OrderTest.api(host, "addresses", SECOND);
        checkout();
        ConfirmOrderActivity confirm = (ConfirmOrderActivity) screen();
        click(confirm.getMAddrLayout());
        click(addressRow(1));
        assertEquals("广东省广州市天河区体育西路5号", confirm.getMReceiverAddrTxt().getText().toString());
        // Digits only and not "1", the id the test takes for the seeded address.
        assertTrue(confirm.getAddressId().matches("\\d+") && !"1".equals(confirm.getAddressId()));
    }

    @Test
    public void addTheFirstAddressAtCheckout() throws Exception {
        login();
        OrderTest.api(host, "addresses/1", null);
        checkout();
        ConfirmOrderActivity confirm = (ConfirmOrderActivity) screen();
        click(confirm.getMAddAddrLayout());
        fill("李四", "汉中路1号", 0);
        click(R.id.btn_ok);
        // After saving, the confirm screen shows the new address straight away, with county index
        // 0 giving 玄武区.
        assertEquals("江苏省南京市玄武区汉中路1号", confirm.getMReceiverAddrTxt().getText().toString());
        assertTrue(confirm.getAddressId().matches("\\d+"));
    }
}
