/*
 * Binds each refund reason into a pop_refund_item row, showing its text and setting the text
 * view's activated state from isSelect, so the row layout can style the selected entry.
 */
package com.braroro.aicoolgo.ui.mine

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.GetRefundBean

class GetRefundAdapter(val list: List<GetRefundBean>) : BaseQuickAdapter<GetRefundBean,BaseViewHolder>(R.layout.pop_refund_item,list){
    override fun convert(helper: BaseViewHolder, item: GetRefundBean) {
        helper.setText(R.id.txt_reason,item.reason)
        helper.getView<TextView>(R.id.txt_reason).isActivated = item.isSelect
    }

}
