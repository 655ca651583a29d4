/*
 * Builds a full-screen popup sheet for one goods item. The user picks a spec combination in an
 * SkuSelectScrollView and a quantity from 1 up to that SKU's stock. The constructor builds the
 * views, fills them from the goods data and preselects the first SKU with stock, so the sheet is
 * ready before showAsDropDown. selectedSku is the shared state: the picker listener sets or clears
 * it, updateQuantityOperator enables the quantity controls from it, and setResultHandler reads its
 * id, price and stock. buyType chooses between a single confirm button (code 268) and a cart/buy
 * pair (codes 269 and 270), and a valid action posts one message to the caller's handler and
 * closes the sheet.
 */
package com.braroro.aicoolgo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.braroro.aicoolgo.BaseApplication;
import com.braroro.aicoolgo.R;
import com.braroro.aicoolgo.bean.GoodsData1;
import com.braroro.aicoolgo.utils.GlideUtils;
import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;
import com.wuhenzhizao.sku.view.OnSkuListener;
import com.wuhenzhizao.sku.view.SkuSelectScrollView;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class ToShoppingCartPopMenu1 {
    private PopupWindow popupWindow;
    private Activity context;//上下文对象
    private Handler handler;//消息承载对象
    private GoodsData1 data;
    private ImageView closeImg, img;
    private LinearLayout okLayout;
    private TextView addTxt, okTxt, toCarTxt, buyTxt, stockTxt, sweatTxt, selectedSpecTxt,
            popTopTv, reduceTxt;
    private EditText numEdt;
    private SkuSelectScrollView skuSelectScrollView;
    private TagAdapter<String> mSpecAdapter;
    int selectSpecPos = -1;
    private String selectedId;
    /**
     * Holds the comma-joined attribute values of the last selected SKU and is sent with each
     * result. For example, the values Red and XL give "Red,XL".
     */
    private String productItemLabel = "";
    /**
     * This is null while the spec choice is incomplete or when no SKU has stock. The plus button
     * and the three action buttons read it, and updateQuantityOperator disables them while it is
     * null.
     */
    private Sku selectedSku;
    //0 显示加入购物车和购买按钮，其他显示确定按钮；2 需要等级大于0才能交易
    private int buyType;

    /**
     * buyType is stored before initView runs, because initView reads it to choose which buttons to
     * show.
     */
    public ToShoppingCartPopMenu1(Activity context, Handler handler, GoodsData1 data, int buyType) {
        this.context = context;
        this.handler = handler;
        this.data = data;
        this.buyType = buyType;
        initView();
    }

    private void initView() {
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = inflater.inflate(R.layout.pop_shoppingcart1, null);
            popTopTv = popView.findViewById(R.id.pop_top_tv);
            closeImg = popView.findViewById(R.id.img_close);
            img = popView.findViewById(R.id.img_pop);
            sweatTxt = popView.findViewById(R.id.txt_sweat_pop);
            stockTxt = popView.findViewById(R.id.txt_stock_pop);
            selectedSpecTxt = popView.findViewById(R.id.txt_selected_spec);
            reduceTxt = popView.findViewById(R.id.img_reduce);
            numEdt = popView.findViewById(R.id.edit_num_pop);
            addTxt = popView.findViewById(R.id.txt_add_pop);
            okTxt = popView.findViewById(R.id.txt_ok_pop);
            okLayout = popView.findViewById(R.id.layout_ok_pop);
            toCarTxt = popView.findViewById(R.id.txt_tocar_pop);
            buyTxt = popView.findViewById(R.id.txt_buy_pop);
            skuSelectScrollView = popView.findViewById(R.id.sku_databinding);

            // The buttons are hidden with INVISIBLE, not GONE, so both the button row and the
            // confirm button keep their space in the layout.
            if (buyType == 0) {
                okLayout.setVisibility(View.VISIBLE);
                okTxt.setVisibility(View.INVISIBLE);
            } else {
                okLayout.setVisibility(View.INVISIBLE);
                okTxt.setVisibility(View.VISIBLE);
            }

            // This fills the image, price, stock and SKU picker and preselects a SKU, all before
            // any button listener below is attached.
            setGoodInfo();
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        }
        // Tapping the top text closes the sheet without sending anything.
        popTopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        reduceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field makes the button do nothing. The floor is 1, so 2 becomes 1, and
                // updateQuantityOperator(1) then turns minus off.
                String currentNum = numEdt.getText().toString();
                if (TextUtils.isEmpty(currentNum)) {
                    return;
                }
                int num = Integer.parseInt(currentNum);
                if (num > 1) {
                    String n = String.valueOf(num - 1);
                    numEdt.setText(n);
                    numEdt.setSelection(n.length());
                    updateQuantityOperator(Integer.valueOf(n));
                }
            }
        });
        addTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentNum = numEdt.getText().toString();
                if (TextUtils.isEmpty(currentNum)) {
                    return;
                }
                int num = Integer.parseInt(currentNum);
                // The ceiling is the selected SKU's stock. With stock 5, 4 becomes 5, and
                // updateQuantityOperator(5) then turns plus off.
                int maxNum = selectedSku.getStockQuantity();
                if (num < maxNum) {
                    String n = String.valueOf(num + 1);
                    numEdt.setText(n);
                    numEdt.setSelection(n.length());
                    updateQuantityOperator(Integer.valueOf(n));
                }
            }
        });
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The level is read from the application's current user on every tap. At level 0
                // only a toast shows and nothing is sent. Other buyType values send 268 with no
                // level check.
                if(buyType == 2){
                    if(BaseApplication.instance.getUser().getLevel() > 0){
                        setResultHandler(268);
                    }else{
                        ToastUtils.showShort("LV0等级限制交易");
                    }
                }else {
                    setResultHandler(268);
                }
            }
        });
        toCarTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add-to-cart sends code 269 with no level check, unlike the buy button below.
                setResultHandler(269);
            }
        });
        buyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buy sends code 270 only for a user level above 0.
                if(BaseApplication.instance.getUser().getLevel() > 0){
                    setResultHandler(270);
                }else{
                    ToastUtils.showShort("LV0等级限制交易");
                }

            }
        });
    }

    private void setGoodInfo() {
        // The goods image and price show first. A preselected SKU below replaces the image.
        GlideUtils.normalLoad(context, data.getImg(), R.mipmap.moren_chang3, img);
        sweatTxt.setText(data.getSweat());
        stockTxt.setText(context.getResources().getString(R.string.stock,data.getStock()));

        // setSkuList is called even for a null or empty list. The enabling and preselection below
        // run only for a non-empty list.
        skuSelectScrollView.setSkuList(data.getSkuList());
        if (data.getSkuList() != null && data.getSkuList().size() >= 1) {
            okTxt.setEnabled(true);
            toCarTxt.setEnabled(true);
            buyTxt.setEnabled(true);
            // Picks the first SKU, in list order, with stock above 0. If none has stock,
            // selectedSku stays null and the final updateQuantityOperator call disables the
            // quantity and action controls.
            for (int i = 0; i < data.getSkuList().size(); i++){
                if (data.getSkuList().get(i).getStockQuantity() > 0) {
                    selectedSku = data.getSkuList().get(i);
                    break;
                }
            }
            if (selectedSku != null) {
                selectedId = selectedSku.getId();

                List<SkuAttribute> skuAttributeList = selectedSku.getAttributes();
                StringBuilder builder = new StringBuilder();
                // Joins the attribute values with commas and no spaces. This label is both shown
                // and sent.
                for (int i = 0; i < skuAttributeList.size(); i++) {
                    if (i != 0) {
                        builder.append(",");
                    }
                    builder.append(skuAttributeList.get(i).getValue());
                }
                selectedSpecTxt.setText("已选：" + builder.toString());

                // Replaces the goods image loaded above with the preselected SKU's main image.
                GlideUtils.normalLoad(context, selectedSku.getMainImage(), R.mipmap.moren_chang3, img);

                productItemLabel = builder.toString();
                // Tells the picker which SKU is preselected, so the picker's state matches
                // selectedSku.
                skuSelectScrollView.setSelectedSku(selectedSku);
            }
        }

        skuSelectScrollView.setListener(new OnSkuListener() {
            @Override
            public void onUnselected(SkuAttribute attribute) {
                // Removing any attribute clears the SKU, and the image, stock and price fall back
                // to the goods-level values.
                selectedSku = null;
                GlideUtils.normalLoad(context, data.getImg(), R.mipmap.moren_chang3, img);
                stockTxt.setText(context.getResources().getString(R.string.stock,data.getStock()));
                sweatTxt.setText(data.getSweat());

                String selectName = skuSelectScrollView.getFirstUnelectedAttributeName();
                selectedSpecTxt.setText("请选择：" + selectName);
                okTxt.setEnabled(false);
                toCarTxt.setEnabled(false);
                buyTxt.setEnabled(false);
                // The quantity text is kept as it is. With selectedSku null,
                // updateQuantityOperator disables every quantity and action control whatever the
                // number.
                String currentNum = numEdt.getText().toString();
                if(!TextUtils.isEmpty(currentNum)){
                    updateQuantityOperator(Integer.valueOf(currentNum));
                }else {
                    updateQuantityOperator(0);
                }
            }

            @Override
            public void onSelect(SkuAttribute attribute) {
                // Only the prompt text changes here. selectedSku and the button states keep their
                // current values.
                String selectName = skuSelectScrollView.getFirstUnelectedAttributeName();
                selectedSpecTxt.setText("请选择：" + selectName);
            }

            @Override
            public void onSkuSelected(Sku skuBean) {
                // A complete combination gives one SKU. Its label, stock, price and image replace
                // the values shown.
                selectedSku = skuBean;
                selectedId = selectedSku.getId();

                List<SkuAttribute> skuAttributeList = selectedSku.getAttributes();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < skuAttributeList.size(); i++) {
                    if (i != 0) {
                        builder.append(",");
                    }
                    builder.append(skuAttributeList.get(i).getValue());
                }
                selectedSpecTxt.setText("已选：" + builder.toString());

                productItemLabel = builder.toString();
                stockTxt.setText(context.getResources().getString(R.string.stock,String.valueOf(selectedSku.getStockQuantity())));
                sweatTxt.setText(selectedSku.getPrice());
                GlideUtils.normalLoad(context, selectedSku.getMainImage(), R.mipmap.moren_chang3, img);
                okTxt.setEnabled(true);
                toCarTxt.setEnabled(true);
                buyTxt.setEnabled(true);
                String currentNum = numEdt.getText().toString();
                if(!TextUtils.isEmpty(currentNum)){
                    // A quantity above the new SKU's stock comes down to that stock.
                    if (Integer.valueOf(currentNum) > selectedSku.getStockQuantity()) {
                        currentNum = String.valueOf(selectedSku.getStockQuantity());
                        numEdt.setText(currentNum);
                        numEdt.setSelection(currentNum.length());
                    }
                    // Button states are recomputed for the possibly lowered quantity. With stock 3
                    // and text 7, the field becomes 3 and plus is disabled.
                    updateQuantityOperator(Integer.valueOf(currentNum));
                }else {
                    updateQuantityOperator(0);
                }
            }
        });
        // Sets the first control states from the field's starting text, which must parse as an
        // integer at this point.
        updateQuantityOperator(Integer.valueOf(numEdt.getText().toString()));
    }

    /**
     * Shared sender for all three actions. With an empty quantity, or one outside 1 to the SKU's
     * stock, it shows a toast and keeps the sheet open; otherwise it sends the goods, SKU and
     * quantity data and then closes the sheet.
     */
    private void setResultHandler(int what) {
        if ("".equals(numEdt.getText().toString()) || Integer.parseInt(numEdt.getText().toString()) < 1) {
            ToastUtils.showShort("请输入购买数量");
            return;
        }
        if (Integer.parseInt(numEdt.getText().toString()) > selectedSku.getStockQuantity()) {
            ToastUtils.showShort(context.getResources().getString(R.string.stock, String.valueOf(selectedSku.getStockQuantity())));
            return;
        }
        //发送Handler消息处理
        Message msg = handler.obtainMessage();//构造消息对象
        // The bundle has the same keys for all three codes, so the caller tells the actions apart
        // only by msg.what.
        Bundle bundle = new Bundle();
        bundle.putString("goodId", data.getId());
        bundle.putInt("buyNum", Integer.parseInt(numEdt.getText().toString()));
        bundle.putString("productItemId", selectedSku.getId());
        bundle.putString("productItemPrice", selectedSku.getPrice());
        bundle.putString("productItemLabel", productItemLabel);

        msg.what = what;
        msg.setData(bundle);//将数据存入到消息对象当中
        handler.sendMessage(msg);//将消息对象发送出去
        // The sheet closes only after the message is queued. Invalid input returns earlier, so the
        // sheet stays open then.
        dismiss();
    }

    /**
     * Sets the control states from quantity q against the selected SKU. With stock 5, q of 1
     * allows only plus, 5 only minus, and 3 both, and q of 0 counts as being at the floor. With no
     * SKU, every quantity and action control is disabled. With a SKU, the action buttons are left
     * as they are.
     */
    private void updateQuantityOperator(int q) {
        if (selectedSku == null) {
            reduceTxt.setEnabled(false);
            addTxt.setEnabled(false);
            numEdt.setEnabled(false);
            okTxt.setEnabled(false);
            toCarTxt.setEnabled(false);
            buyTxt.setEnabled(false);
        } else {
            if (q <= 1) {
                reduceTxt.setEnabled(false);
                addTxt.setEnabled(true);
            } else if (q >= selectedSku.getStockQuantity()) {
                reduceTxt.setEnabled(true);
                addTxt.setEnabled(false);
            } else {
                reduceTxt.setEnabled(true);
                addTxt.setEnabled(true);
            }
            numEdt.setEnabled(true);
        }
    }

    public void showAsDropDown(View view) {
        if (popupWindow != null) {
            // Despite its name, this method shows the sheet at the bottom-left of the window that
            // holds the given view, offset by the popmenu dimensions.
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, context.getResources().getDimensionPixelSize(R.dimen.popmenu_xoff),
                    context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
            // Focus and outside touch are set after the sheet is shown, so update() applies them
            // to the window already on screen.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
