/*
 * Renders each order as a card: the order number, status label and amounts go into fixed text
 * views, and the order's line items go into a nested list backed by a fresh MyOrderItemAdapter.
 * The status code decides which of the two action buttons is visible and how each is styled and
 * labelled. Tapping a nested line item opens MyOrderDetailActivity for that order. Taps on the two
 * action buttons are passed, with the row's current position, to the OnItemClickListener
 * registered through setItemClickListener; with none registered, button taps do nothing.
 */
package com.braroro.aicoolgo.ui.mine

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MyOrderBean
import com.braroro.aicoolgo.mvp.MyOrderBeanItem

class MyOrderAdapter(val list: List<MyOrderBean>) : BaseQuickAdapter<MyOrderBean, BaseViewHolder>(R.layout.mine_activity_myorder_item, list) {

    /**
     * Replaced on every convert call, so after binding it refers only to the nested adapter of the
     * most recently bound row.
     */
    var mAdapterItem: MyOrderItemAdapter? = null
    /**
     * Like mAdapterItem, this is rebuilt for each bound row and filled with that order's items, so
     * the nested adapter does not hold the order's own list object.
     */
    var mItemList: ArrayList<MyOrderBeanItem> = arrayListOf()
    var mClick: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: MyOrderBean) {
        mItemList = arrayListOf()
        mItemList.addAll(item.items)
        val rvRight = helper.getView<RecyclerView>(R.id.rv_order_item)
        mAdapterItem = MyOrderItemAdapter(mItemList)
        rvRight.adapter = mAdapterItem
        // The listener captures this row's item, so every line item of one order opens the same
        // order detail whichever one is tapped. The cast requires mContext to be an Activity, and
        // 294 is the request code that comes back to that Activity's onActivityResult.
        mAdapterItem?.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(mContext, MyOrderDetailActivity::class.java)
            intent.putExtra("orderId", item.id)
            (mContext as Activity).startActivityForResult(intent, 294)
        }
        helper.setText(R.id.txt_order_numb, mContext.resources.getString(R.string.order_numb, item.no))
        helper.setText(R.id.txt_order_state, item.statusText)
        helper.setText(R.id.txt_good_price, item.totalFee)
        helper.setText(R.id.txt_express_fee, item.expressFee)
        helper.setText(R.id.txt_service_charge, item.serviceFee)
        helper.setText(R.id.txt_sure_price, item.settleAmount)

        // Each branch sets both buttons' visibility because row views are recycled, and any state
        // left unset would carry over from the previously bound order. A status outside the five
        // listed, such as "3", falls to the last branch and looks the same as status "1" or "4".
        if ("0" == item.status) {//待支付
            helper.setVisible(R.id.txt_coupon_apply, true)
            helper.setVisible(R.id.txt_coupon_gen, true)
            helper.setBackgroundRes(R.id.txt_coupon_apply, R.drawable.rectangle_gray_corner30)
            helper.setTextColor(R.id.txt_coupon_apply, mContext.resources.getColor(R.color.gray_cc))
            helper.setText(R.id.txt_coupon_apply, "取消订单")
            helper.setBackgroundRes(R.id.txt_coupon_gen, R.drawable.rectangle_yellow_corner30)
            helper.setTextColor(R.id.txt_coupon_gen, mContext.resources.getColor(R.color.yellow_ff6))
            helper.setText(R.id.txt_coupon_gen, "立即支付")
        } else if ("1" == item.status) {//待收货
            helper.setVisible(R.id.txt_coupon_apply, false)
            helper.setVisible(R.id.txt_coupon_gen, true)
            helper.setBackgroundRes(R.id.txt_coupon_gen, R.drawable.rectangle_gray_corner30)
            helper.setTextColor(R.id.txt_coupon_gen, mContext.resources.getColor(R.color.gray_cc))
            helper.setText(R.id.txt_coupon_gen, "咨询客服")
        } else if ("2" == item.status) {//待确认收货
            helper.setVisible(R.id.txt_coupon_apply, true)
            helper.setVisible(R.id.txt_coupon_gen, true)
            helper.setBackgroundRes(R.id.txt_coupon_apply, R.drawable.rectangle_gray_corner30)
            helper.setTextColor(R.id.txt_coupon_apply, mContext.resources.getColor(R.color.gray_cc))
            helper.setText(R.id.txt_coupon_apply, "咨询客服")
            helper.setBackgroundRes(R.id.txt_coupon_gen, R.drawable.rectangle_yellow_corner30)
            helper.setTextColor(R.id.txt_coupon_gen, mContext.resources.getColor(R.color.yellow_ff6))
            helper.setText(R.id.txt_coupon_gen, "确认收货")
        } else if ("-1" == item.status) {//已取消
            helper.setVisible(R.id.txt_coupon_apply, false)
            helper.setVisible(R.id.txt_coupon_gen, true)
            helper.setBackgroundRes(R.id.txt_coupon_gen, R.drawable.rectangle_gray_corner30)
            helper.setTextColor(R.id.txt_coupon_gen, mContext.resources.getColor(R.color.gray_cc))
            helper.setText(R.id.txt_coupon_gen, "删除订单")
        } else if ("4" == item.status) {//已完成
            helper.setVisible(R.id.txt_coupon_apply, false)
            helper.setVisible(R.id.txt_coupon_gen, true)
            helper.setBackgroundRes(R.id.txt_coupon_gen, R.drawable.rectangle_gray_corner30)
            helper.setTextColor(R.id.txt_coupon_gen, mContext.resources.getColor(R.color.gray_cc))
            helper.setText(R.id.txt_coupon_gen, "咨询客服")
        }else{
            helper.setVisible(R.id.txt_coupon_apply, false)
            helper.setVisible(R.id.txt_coupon_gen, true)
            helper.setBackgroundRes(R.id.txt_coupon_gen, R.drawable.rectangle_gray_corner30)
            helper.setTextColor(R.id.txt_coupon_gen, mContext.resources.getColor(R.color.gray_cc))
            helper.setText(R.id.txt_coupon_gen, "咨询客服")
        }

        // These listeners are set again on every bind. They read helper.adapterPosition at tap
        // time rather than at bind time, so they report the row's current index even after inserts
        // or removals.
        helper.getView<TextView>(R.id.txt_coupon_apply).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mClick != null) {
                    mClick!!.txt1Click(v!!, helper.adapterPosition)
                }
            }
        })
        helper.getView<TextView>(R.id.txt_coupon_gen).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mClick != null) {
                    mClick!!.txt2Click(v!!, helper.adapterPosition)
                }
            }
        })
    }

    /**
     * 设置Item点击监听
     */
    fun setItemClickListener(click: OnItemClickListener) {
        this.mClick = click

    }

    /**
     * txt1Click is fired by txt_coupon_apply and txt2Click by txt_coupon_gen; the registered
     * caller decides what each does.
     */
    interface OnItemClickListener {

        fun txt1Click(view: View, pos: Int)

        fun txt2Click(view: View, pos: Int)
    }
}
