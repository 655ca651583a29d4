/*
 * Binds MyTradesBean rows into the trades item layout: price, quantity and update time, each with
 * a fixed label prefix, and a status label chosen from the string code.
 */
package com.braroro.aicoolgo.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MyTradesBean

class MyTradesAdapter(val list: List<MyTradesBean>) :
        BaseQuickAdapter<MyTradesBean, BaseViewHolder>(R.layout.mine_activity_mytrades_item, list) {
    override fun convert(helper: BaseViewHolder, item: MyTradesBean) {
        helper.setText(R.id.txt_price, "单价" + item.price)
        helper.setText(R.id.txt_num, "数量" + item.num + "汗珠")
        //        1=待领取，2=交易中，3=已成功，4已取消
        if ("1" == item.status) {
            helper.setText(R.id.txt_status, "正在等待")
        } else if ("2" == item.status) {
            helper.setText(R.id.txt_status, "正在进行")
        } else if ("3" == item.status) {
            helper.setText(R.id.txt_status, "收取成功")
        } else if ("4" == item.status) {
            helper.setText(R.id.txt_status, "已取消")
        }
        helper.setText(R.id.txt_time,  "时间" + item.updateTime)
    }
}
