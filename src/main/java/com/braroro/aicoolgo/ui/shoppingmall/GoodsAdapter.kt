/*
 * Binds goods items into grid cells with image, name, discount price and sold count. The column
 * layout is the reverse of GoodListAdapter: even positions get a right margin and right gravity,
 * odd ones a left margin. Images are sized from the screen width, loaded by Glide without caching
 * and rounded by the shared transformation.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.bean.GoodsData
import com.braroro.aicoolgo.utils.GlideTopRoundTransform
import com.braroro.aicoolgo.utils.WindowSizeUtil

/**
 * 功能：商品adapter
 */
class GoodsAdapter(val list: List<GoodsData>, val glideTransformation: GlideTopRoundTransform) :
        BaseQuickAdapter<GoodsData, BaseViewHolder>(R.layout.shoppingmall_fragment_item, list) {
    override fun convert(helper: BaseViewHolder, item: GoodsData) {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val good_layout = helper.getView<LinearLayout>(R.id.layout_good)
        val img = helper.getView<ImageView>(R.id.img)
        // With parity reversed, position 0 sits against the right edge with a 30 px right margin,
        // and position 1 against the left edge.
        if (helper.adapterPosition % 2 == 0) {
            layoutParams.setMargins(0, 30, 30, 0) // left,top,right,bottom
            good_layout.gravity = Gravity.RIGHT
        } else {
            layoutParams.setMargins(30, 30, 0, 0) // left,top,right,bottom
            good_layout.gravity = Gravity.LEFT
        }
        good_layout.layoutParams = layoutParams

        // A 720 px wide screen gives 720/2.2 → 327 px wide and 720/2.4 → 300 px tall, truncated to
        // whole pixels.
        img.layoutParams.width = (WindowSizeUtil.getWidth(mContext).toDouble() / 2.2).toInt()
        img.layoutParams.height = (WindowSizeUtil.getWidth(mContext).toDouble() / 2.4).toInt()

        Glide.with(mContext)
                .load(item.img)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(glideTransformation)
                .into(img)

        helper.setText(R.id.text_goodname, item.name + "")
        helper.setText(R.id.text_price, item.discountPrice)
        // The sold count is concatenated as text after the prefix, so it needs no separate
        // formatting.
        helper.setText(R.id.text_sales_num, "已售" + item.sellNum)
    }
}
