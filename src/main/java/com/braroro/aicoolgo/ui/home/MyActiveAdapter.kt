/*
 * Binds each activity record to a row showing remark, time and a signed amount. The divider is
 * hidden on the row whose adapter position equals the list size.
 */
package com.braroro.aicoolgo.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MyActiveBean

class MyActiveAdapter(val list: MutableList<MyActiveBean>) : BaseQuickAdapter<MyActiveBean, BaseViewHolder>(R.layout.home_activity_active_item, list) {

    override fun convert(helper: BaseViewHolder, item: MyActiveBean) {
        // With one header at position 0, data rows sit at positions 1 to size, so only the last
        // row hides its divider.
        when (helper.adapterPosition) {
            list.size -> {
                helper.setVisible(R.id.divider, false)
            }
            else -> {
                helper.setVisible(R.id.divider, true)
            }
        }
        helper.setText(R.id.txt_cotent, item.remark)
        helper.setText(R.id.txt_time, item.createTime)
        // Amounts that already start with a minus are shown as they are; any other amount, such as
        // 5, gets a plus and shows as +5.
        if (item.amount.startsWith("-")) {
            helper.setText(R.id.txt_active_num, item.amount)
        } else {
            helper.setText(R.id.txt_active_num, "+" + item.amount)
        }
    }
}
