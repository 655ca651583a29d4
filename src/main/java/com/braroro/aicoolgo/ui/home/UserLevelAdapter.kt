/*
 * Binds each user level to a row, hiding the divider on the last row. The tip string becomes
 * either a restricted-trading label or a fee percentage.
 */
package com.braroro.aicoolgo.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.UserLevelBean

class UserLevelAdapter(val list: List<UserLevelBean>): BaseQuickAdapter<UserLevelBean, BaseViewHolder>(R.layout.home_activity_userlevel_item, list) {
    override fun convert(helper: BaseViewHolder, item: UserLevelBean) {
        if(helper.adapterPosition == list.size - 1) {
            helper.setVisible(R.id.divider, false)
        } else {
            helper.setVisible(R.id.divider, true)
        }
        helper.setText(R.id.txt_user_level_name, "用户等级${item.name}")
        helper.setText(R.id.txt_level_num, item.level)
        helper.setText(R.id.txt_desc, item.desc)
        if("1.00" == item.tip) {
            helper.setText(R.id.txt_tip, "限制交易")
        } else {
            // For example, a tip of "0.05" becomes 5 after moving the decimal point two places, so
            // the row reads as a 5% trading fee.
            helper.setText(R.id.txt_tip, "交易手续费${item.tip.toBigDecimal().movePointRight(2).toInt()}%")
        }

    }
}
