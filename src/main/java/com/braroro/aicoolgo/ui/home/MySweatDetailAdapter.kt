/*
 * Binds each MySweatDetailBean to a row showing its remark, signed amount and creation time.
 */
package com.braroro.aicoolgo.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MySweatDetailBean

class MySweatDetailAdapter(val list:List<MySweatDetailBean>)
    :BaseQuickAdapter<MySweatDetailBean,BaseViewHolder>(R.layout.home_activity_mysweatdetail_item,list){
    override fun convert(helper: BaseViewHolder, item: MySweatDetailBean) {
        // The divider hides only when the adapter position equals the list size, e.g. position 3
        // for a three-item list.
        if (helper.adapterPosition==list.size){
            helper.setVisible(R.id.divider,false)
        }else{
            helper.setVisible(R.id.divider,true)
        }
        helper.setText(R.id.txt_cotent,item.remark)
        // Negative amounts show unchanged, and all others get a "+" prefix, so "5" becomes "+5".
        if (item.amount.startsWith("-")){
            helper.setText(R.id.txt_amout,item.amount)
        }else{
            helper.setText(R.id.txt_amout,"+${item.amount}")
        }

        helper.setText(R.id.txt_time,item.createTime)
    }
}
