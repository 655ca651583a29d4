/*
 * Binds each NoticeBean to a row showing its title and update time.
 */
package com.braroro.aicoolgo.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.NoticeBean

class NoticeAdapter(val list:List<NoticeBean>):
    BaseQuickAdapter<NoticeBean, BaseViewHolder>(R.layout.home_activity_notice_item,list){
    override fun convert(helper: BaseViewHolder, item: NoticeBean) {
        // NoticeActivity adds one header, so items sit at positions 1 to list.size and the divider
        // hides on the last notice only.
        if (helper.adapterPosition==list.size){
            helper.setVisible(R.id.divider,false)
        }else{
            helper.setVisible(R.id.divider,true)
        }
        helper.setText(R.id.txt_name_notice,item.title)
        helper.setText(R.id.txt_time_notice,item.updateTime)
    }
}
