/*
 * Binds MyTradesStatusBean rows into the same item layout that MyTradesAdapter uses. It maps the
 * status codes "100" to "600", in steps of 100, to labels. It also puts a green arrow drawable to
 * the right of the status text on every bind.
 */
package com.braroro.aicoolgo.ui.mine

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MyTradesStatusBean

class MyTradesStatusAdapter(val list: List<MyTradesStatusBean>) :
        BaseQuickAdapter<MyTradesStatusBean, BaseViewHolder>(R.layout.mine_activity_mytrades_item, list) {
    override fun convert(helper: BaseViewHolder, item: MyTradesStatusBean) {
        helper.setText(R.id.txt_price, "单价" + item.price)
        helper.setText(R.id.txt_num, "数量" + item.num + "汗珠")
        // For example, "400" shows the completed label and "200" the awaiting-payment label. A
        // code outside these six leaves the status text as it was.
        if ("600" == item.status) {
            helper.setText(R.id.txt_status, "交易失败")
        } else if ("500" == item.status) {
            helper.setText(R.id.txt_status, "售后介入")
        } else if ("400" == item.status) {
            helper.setText(R.id.txt_status, "已完成")
        } else if ("300" == item.status) {
            helper.setText(R.id.txt_status, "待确认")
        } else if ("200" == item.status) {
            helper.setText(R.id.txt_status, "等待付款")
        } else if ("100" == item.status) {
            helper.setText(R.id.txt_status, "卖家未支付")
        }
        // The arguments are drawable ids for left, top, right and bottom, where 0 means none, so
        // only the right slot gets the arrow.
        helper.getView<TextView>(R.id.txt_status).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.next_green, 0)
        helper.setText(R.id.txt_time,  "时间" + item.updateTime)
    }
}
