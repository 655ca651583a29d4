/*
 * Binds market listings to rows of the market item layout, showing unit price and quantity and
 * choosing which controls each row shows. The searchResult flag decides whether the poster's name
 * and avatar appear. Comparing the listing's mid with the current user's id decides whether cancel
 * or give is offered. Taps on those two buttons go to an optional OnItemClickListener with the
 * row's adapter position, and setSearchResultFlag swaps the flag and redraws every row.
 */
package com.braroro.aicoolgo.ui.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MarketBean
import com.braroro.aicoolgo.mvp.UserBean
import com.braroro.aicoolgo.utils.GlideUtils

class MarketAdapter(val list: List<MarketBean>, val user: UserBean, var searchResult: Boolean) : BaseQuickAdapter<MarketBean, BaseViewHolder>(R.layout.mine_activity_market_item, list) {

    var mOnItemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: MarketBean) {
        helper.setText(R.id.txt_unitprice, "单价M" + item.price)
        helper.setText(R.id.txt_number, "数量  " + item.num + "汗珠")

        if (searchResult) {
            helper.getView<TextView>(R.id.txt_name).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.img_header).visibility = View.VISIBLE

            helper.setText(R.id.txt_name, item.memberName)
            GlideUtils.circleLoad(mContext, item.memberImg, R.mipmap.default_person, helper.getView<ImageView>(R.id.img_header))
        } else {
            // INVISIBLE rather than GONE keeps the space for the name and avatar, so the row's
            // layout does not shift between the two modes.
            helper.getView<TextView>(R.id.txt_name).visibility = View.INVISIBLE
            helper.getView<ImageView>(R.id.img_header).visibility = View.INVISIBLE
        }

        // Comparing the toString forms lets the two ids match whenever their text is equal, even
        // if the fields have different types.
        if (user.id.toString() == item.mid.toString()) {
            helper.getView<TextView>(R.id.txt_cancel).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.txt_give).visibility = View.INVISIBLE
        } else {
            helper.getView<TextView>(R.id.txt_give).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.txt_cancel).visibility = View.INVISIBLE
        }

        // Listeners are set again on each bind because rows are reused, and adapterPosition is
        // read when the click happens, not when the row is bound.
        helper.getView<TextView>(R.id.txt_give).setOnClickListener { v -> mOnItemClickListener?.onGiveClick(v, helper.adapterPosition) }

        helper.getView<TextView>(R.id.txt_cancel).setOnClickListener { v -> mOnItemClickListener?.onCancelClick(v, helper.adapterPosition) }
    }


    fun setSearchResultFlag(flag: Boolean) {
        searchResult = flag
        notifyDataSetChanged()
    }

    //行项目点击监听
    interface OnItemClickListener {
        fun onGiveClick(v: View, pos: Int)
        fun onCancelClick(v: View, pos: Int)
    }

    //设置行项目监听事件
    fun setOnItemClickListener(click: OnItemClickListener) {
        mOnItemClickListener = click
    }
}
