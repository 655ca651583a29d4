/*
 * Binds expired or overdue drinks to the same row layout as EnergyDrinksMineAdapter. The
 * difference is that the active text is tinted gray_aa. Every row in this adapter gets that
 * colour, so recycled rows never carry another colour.
 */
package com.braroro.aicoolgo.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.EnergyDrinksMineBean

class EnergyDrinksOverdueAdapter(val list: java.util.ArrayList<EnergyDrinksMineBean>) : BaseQuickAdapter<EnergyDrinksMineBean, BaseViewHolder>(
    R.layout.home_activity_energydrinks_fragment_mine_item,list){
    override fun convert(helper: BaseViewHolder, item: EnergyDrinksMineBean) {
        helper.setText(R.id.txt_name,item.name)
        helper.setText(R.id.txt_overdue_time,mContext.resources.getString(R.string.overdue_time,item.expiredDate))
        helper.setTextColor(R.id.txt_active_num,mContext.resources.getColor(R.color.gray_aa))
        helper.setText(R.id.txt_active_num,"+"+item.active+"活跃度")
    }

}
