/*
 * Binds each energy drink entry to a list row showing its image, name, activity gain, sweat price
 * and valid days, plus an action label whose look depends on whether the user already holds the
 * drink. Taps on that label go to the listener set through setOnItemClickListener.
 */
package com.braroro.aicoolgo.ui.home

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.EnergyDrinksListBean
import com.braroro.aicoolgo.utils.GlideUtils

class EnergyDrinksListAdapter(val list: MutableList<EnergyDrinksListBean>) :
    BaseQuickAdapter<EnergyDrinksListBean, BaseViewHolder>(R.layout.home_activity_energydrinks_fragment_list_item, list) {
    override fun convert(helper: BaseViewHolder, item: EnergyDrinksListBean) {
        GlideUtils.normalLoad(mContext, item.img, R.mipmap.a08_yinliao, helper.getView(R.id.img))
        helper.setText(R.id.txt_drink_level_name, item.name)
        helper.setText(R.id.txt_steps_active, "+${item.active}活跃度")
        helper.setText(R.id.txt_steps_sweat, "所需汗珠${item.price}")
        helper.setText(R.id.txt_expires, "有效时长${item.expires}天")
        val txt_oper = helper.getView<TextView>(R.id.txt_oper)
        // A keepCount of zero or less shows a green exchange button; any positive count shows a
        // gray obtained label instead.
        if (item.keepCount <= 0) {
            helper.setBackgroundRes(R.id.txt_oper, R.drawable.rectangle_green_corner)
            helper.setText(R.id.txt_oper, "兑换")
            helper.setTextColor(R.id.txt_oper, mContext.resources.getColor(R.color.white))
        } else {
            helper.setBackgroundRes(R.id.txt_oper, R.drawable.rectangle_gray_corner)
            helper.setTextColor(R.id.txt_oper, mContext.resources.getColor(R.color.gray_aa))
            helper.setText(R.id.txt_oper, "已获得")
        }
        // The click is delivered in both states, so the listener has to check keepCount itself.
        // The position is read at click time, not bind time, and is reduced by one; for example,
        // the row at adapter position 3 is reported as 2.
        helper.setOnClickListener(R.id.txt_oper) {
            mOnItemClickListener?.onExchangeClick(it, helper.adapterPosition - 1)
        }
    }

    /**
     * Null until set; taps made before then do nothing.
     */
    var mOnItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(click: OnItemClickListener) {
        mOnItemClickListener = click
    }

    public interface OnItemClickListener {
        fun onExchangeClick(v: View, pos: Int)
    }
}
