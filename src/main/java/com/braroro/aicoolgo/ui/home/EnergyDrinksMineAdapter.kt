/*
 * Binds each EnergyDrinksMineBean to a row of the mine item layout. The row shows the name, the
 * active value written as "+" value "活跃度", and the expiry date formatted through the overdue_time
 * string resource.
 */
package com.braroro.aicoolgo.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.EnergyDrinksMineBean

class EnergyDrinksMineAdapter(val list: java.util.ArrayList<EnergyDrinksMineBean>) : BaseQuickAdapter<EnergyDrinksMineBean, BaseViewHolder>(
    R.layout.home_activity_energydrinks_fragment_mine_item,list){
    override fun convert(helper: BaseViewHolder, item: EnergyDrinksMineBean) {
        helper.setText(R.id.txt_name,item.name)
        helper.setText(R.id.txt_active_num,"+"+item.active+"活跃度")
        helper.setText(R.id.txt_overdue_time,mContext.resources.getString(R.string.overdue_time,item.expiredDate))
    }

}
