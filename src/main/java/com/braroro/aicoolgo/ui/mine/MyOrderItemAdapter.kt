/*
 * Binds one order line item inside an order card; MyOrderAdapter creates a separate instance of
 * this adapter for each card it binds. It fills the same fields as MyOrderDetailAdapter, but from
 * its own row layout.
 */
package com.braroro.aicoolgo.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MyOrderBeanItem
import com.braroro.aicoolgo.utils.GlideUtils

class MyOrderItemAdapter(val list: List<MyOrderBeanItem>) : BaseQuickAdapter<MyOrderBeanItem, BaseViewHolder>(R.layout.mine_activity_myorder_item_item, list) {

    override fun convert(helper: BaseViewHolder, item: MyOrderBeanItem) {

        helper.setText(R.id.txt_good_title, item.productName)
        helper.setText(R.id.txt_spec, item.productItemLabel)
        helper.setText(R.id.txt_good_price, item.discountPrice)
        // Unlike the detail rows, this passes the quantity to setText without the "× " prefix.
        helper.setText(R.id.txt_good_numb, item.num)
        GlideUtils.normalLoad(
                mContext,
                item.productImg,
                R.mipmap.moren,
                helper.getView(R.id.img_good)
        )

    }

}
