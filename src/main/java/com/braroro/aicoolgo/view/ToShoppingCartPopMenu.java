/*
 * Builds a full-screen popup sheet for one energy-drink item that shows its name, price and use
 * limit and lets the user pick a quantity with minus and plus buttons or by typing. The
 * constructor stores the activity, handler and item and builds the views and listeners at once, so
 * showAsDropDown can be called right after. Confirming a valid quantity posts a message with code
 * 266, carrying the item id and the quantity, to the caller's handler and then closes the sheet.
 * The top text and the close icon only close it.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.braroro.aicoolgo.R;
import com.braroro.aicoolgo.mvp.EnergyDrinksListBean;

public class ToShoppingCartPopMenu {
    private PopupWindow popupWindow;
    private Activity context;//上下文对象
    private Handler handler;//消息承载对象
    /**
     * The item whose name, price and limit fill the sheet. Its limit string is parsed as an int by
     * the plus and confirm handlers, so it must hold a plain integer.
     */
    private EnergyDrinksListBean data;

    private TextView addTxt;
    private EditText numEdt;
    private ImageView closeImg;
    private TextView maxNumTxt;
    private ImageView img;
    private TextView nameTxt;
    private TextView sweatTxt;
    private TextView reduceTxt,okTxt,popTopTv;

    /**
     * initView uses all three arguments, so the sheet is fully built when the constructor returns.
     */
    public ToShoppingCartPopMenu(Activity context, Handler handler, EnergyDrinksListBean data){
     this.context = context;
     this.handler = handler;
     this.data = data;
     initView();
    }
    private void initView() {
        // The constructor is the only caller, and popupWindow is still null then, so this branch
        // always runs and finds the views the listeners below need.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with a null parent, so its root layout params are not
            // applied. The PopupWindow below sizes it to match the parent in both directions.
            View popView = inflater.inflate(R.layout.pop_shoppingcart, null);
            popTopTv = popView.findViewById(R.id.pop_top_tv);
            closeImg = popView.findViewById(R.id.img_close);
            img = popView.findViewById(R.id.img_pop);
            nameTxt = popView.findViewById(R.id.txt_name_pop);
            nameTxt.setText(data.getName());
            sweatTxt = popView.findViewById(R.id.txt_sweat_pop);
            sweatTxt.setText(data.getPrice());
            maxNumTxt = popView.findViewById(R.id.txt_max_num);
            maxNumTxt.setText("最多同时使用" + data.getLimit()+ "个");
            reduceTxt = popView.findViewById(R.id.txt_reduce_pop);
            numEdt = popView.findViewById(R.id.edit_num_pop);
            addTxt = popView.findViewById(R.id.txt_add_pop);
            okTxt = popView.findViewById(R.id.txt_ok_pop);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // These two settings let the quantity field take focus and let the soft keyboard
            // resize the sheet instead of covering it.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A transparent background keeps the layout's own look. PopupWindow also needs a
            // background before older Android versions close it on an outside touch.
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
                // An empty field makes the button do nothing. The floor is 1, so 3 becomes 2 and 1
                // stays 1.
                String currentNum = numEdt.getText().toString();
                if (TextUtils.isEmpty(currentNum)) {
                    return;
                }
                int num = Integer.parseInt(currentNum);
                if (num > 1) {
                    String n = String.valueOf(num - 1);
                    numEdt.setText(n);
                    // Moves the cursor to the end of the new text so that further typing appends.
                    numEdt.setSelection(n.length());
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
                // The ceiling is the item's limit. With a limit of 3, 2 becomes 3 and 3 stays 3.
                int maxNum = Integer.parseInt(data.getLimit());
                if (num < maxNum) {
                    String n = String.valueOf(num + 1);
                    numEdt.setText(n);
                    numEdt.setSelection(n.length());
                }
            }
        });
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text, or a value under 1 such as 0, stops here with a toast and the sheet
                // stays open.
                if ("".equals(numEdt.getText().toString()) || Integer.parseInt(numEdt.getText().toString()) < 1) {
                    ToastUtils.showShort("请输入购买数量");
                    return;
                }
                // A typed quantity keeps the + button's ceiling, the item's limit.
                if (Integer.parseInt(numEdt.getText().toString()) > Integer.parseInt(data.getLimit())) {
                    ToastUtils.showShort("最多同时使用" + data.getLimit() + "个");
                    return;
                }
                //发送Handler消息处理
                Message msg = handler.obtainMessage();//构造消息对象
                // The caller's handler tells this result apart by code 266. The bundle carries the
                // id as a string and the quantity as an int.
                msg.what = 266;
                Bundle bundle = new Bundle();
                bundle.putString("id",data.getId());
                bundle.putInt("num",Integer.parseInt(numEdt.getText().toString()));
                msg.setData(bundle);//将数据存入到消息对象当中
                handler.sendMessage(msg);//将消息对象发送出去
                // The sheet closes only after the message is queued. The handler reads the message
                // later on its own looper.
                dismiss();
            }
        });
    }

    public void showAsDropDown(View view) {
        if (popupWindow != null) {
            // Despite its name, this method shows the sheet at the bottom-left of the window that
            // holds the given view. It is offset by the popmenu_xoff and popmenu_yoff dimensions,
            // not placed under the view.
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, context.getResources().getDimensionPixelSize(R.dimen.popmenu_xoff),
                    context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
            // Focus and outside touch are set after the sheet is shown, so update() is needed to
            // apply them to the window already on screen.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
    }

    public void dismiss(){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }



}
