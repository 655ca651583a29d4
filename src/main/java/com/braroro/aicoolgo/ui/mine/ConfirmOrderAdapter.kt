/*
 * Binds each ShoppingcarBean from the supplied list into one order-confirmation row through
 * BaseQuickAdapter. Each row fills the image from productImg via GlideUtils with a placeholder,
 * then the product name, the spec label, the discount price and the quantity.
 */
package com.braroro.aicoolgo.ui.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.ShoppingcarBean
import com.braroro.aicoolgo.utils.GlideUtils

class ConfirmOrderAdapter(val list: List<ShoppingcarBean>) :
        BaseQuickAdapter<ShoppingcarBean, BaseViewHolder>(R.layout.shoppingmall_activity_confirmorder_item, list) {
    var mClick: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: ShoppingcarBean) {
        GlideUtils.normalLoad(mContext, item.productImg, R.mipmap.moren_chang3, helper.getView<ImageView>(R.id.img))
        helper.setText(R.id.txt_name, item.productName)
        helper.setText(R.id.txt_spec, item.productItemLabel)
        helper.setText(R.id.txt_goodprice, item.discountPrice)
        helper.setText(R.id.txt_goodnum, item.num)
    }

    fun setItemClickListener(click: OnItemClickListener) {
        this.mClick = click
    }

    interface OnItemClickListener {
    }

}
