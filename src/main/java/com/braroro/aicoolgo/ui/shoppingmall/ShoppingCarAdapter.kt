/*
 * Binds each cart row: the image, sized from the screen width, plus the check box, name, count,
 * price and spec label. Check, minus and plus events are passed to the OnRecyclerClick set by the
 * activity. Check state is written straight into the list given to the constructor, which is the
 * activity's mList, and the row index is reported so totals can be recomputed.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.ShoppingcarBean
import com.braroro.aicoolgo.utils.GlideUtils
import com.braroro.aicoolgo.utils.WindowSizeUtil

class ShoppingCarAdapter(val list: List<ShoppingcarBean>) :
        BaseQuickAdapter<ShoppingcarBean, BaseViewHolder>(R.layout.shoppingmall_activity_shoppingcar_item, list) {

    /**
     * Stays null until setRecyclerClickListener is called. Events are dropped while it is null.
     */
    var click: OnRecyclerClick? = null

    override fun convert(helper: BaseViewHolder, item: ShoppingcarBean) {


            //设置图片大小
            var img_photo = helper.getView<ImageView>(R.id.img_car)
            var layoutParams = img_photo.layoutParams
            // Width is the screen width divided by 3.5 and height is the screen width divided by
            // 4.3. For example, a 1080 px screen gives 308 × 251 px.
            layoutParams.width = (WindowSizeUtil.getWidth(mContext) / 3.5).toInt()
            layoutParams = img_photo.layoutParams
            layoutParams.height = (WindowSizeUtil.getWidth(mContext) / 4.3).toInt()

            GlideUtils.normalLoad(mContext, item.productImg, R.mipmap.moren_chang3, img_photo)

            val cb = helper.getView<CheckBox>(R.id.cb_car)
            // The bind-time position is kept in the tag, and the listener reads it from there.
            cb.tag = helper.adapterPosition
            // The listener is replaced before isChecked is set, so a recycled box never writes
            // into its previous row. Setting isChecked may fire this listener, which writes the
            // row's own value back and asks the activity to recompute.
            cb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    val position = buttonView.tag.toString().toInt()
                    list[position].isCheck = isChecked
                    click?.onCheckListener(position)
                }
            })
            cb.isChecked = item.isCheck
            helper.setText(R.id.txt_car_name, item.productName)
            helper.setText(R.id.txt_num_car, item.num)
            helper.setText(R.id.rl_price_car, item.discountPrice)
            helper.setText(R.id.txt_spec, "已选：" + item.productItemLabel)

            // The position is read when the click happens, not when the row is bound.
            helper.getView<ImageView>(R.id.img_reduce).setOnClickListener {
                click?.onMinusClick(helper.adapterPosition)
            }
            helper.getView<TextView>(R.id.txt_add).setOnClickListener {
                click?.onPlusClick(helper.adapterPosition)
            }



    }

    //定制接口
    interface OnRecyclerClick {
        fun onCheckListener(pos: Int)

        fun onMinusClick( pos: Int)

        fun onPlusClick(pos: Int)
    }

    /**
     * recycler点击接口
     */
    fun setRecyclerClickListener(click: ShoppingCarAdapter.OnRecyclerClick) {
        this.click = click
    }

}
