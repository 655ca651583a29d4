/*
 * Binds each goods item into a grid cell showing its image and name. Margins and gravity are
 * picked by position parity so the two columns sit against opposite screen edges. Images are sized
 * from the screen width, loaded with Glide with memory and disk caching skipped, and passed
 * through the shared corner transformation.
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
class GoodListAdapter(val list: List<GoodsData>, val glideTransformation: GlideTopRoundTransform) :
        BaseQuickAdapter<GoodsData, BaseViewHolder>(R.layout.shoppingmall_fragment_item, list) {
    override fun convert(helper: BaseViewHolder, item: GoodsData) {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val good_layout = helper.getView<LinearLayout>(R.id.layout_good)
        val img = helper.getView<ImageView>(R.id.img)
        // Even positions get a 30 px left margin and left gravity, odd ones the mirror; in the
        // two-column grid, position 0 is in the left column and 1 in the right.
        if (helper.adapterPosition % 2 == 0){
            layoutParams.setMargins(30, 30, 0, 0) // left,top,right,bottom
            good_layout.gravity = Gravity.LEFT
        }else{
            layoutParams.setMargins(0, 30, 30, 0) // left,top,right,bottom
            good_layout.gravity = Gravity.RIGHT
        }
        good_layout.layoutParams = layoutParams

        // On a 1080 px wide screen this gives 1080/2.2 → 490 px wide and 1080/2.4 → 450 px tall
        // after truncation.
        img.layoutParams.width = (WindowSizeUtil.getWidth(mContext).toDouble() / 2.2).toInt()
        img.layoutParams.height = (WindowSizeUtil.getWidth(mContext).toDouble() / 2.4).toInt()

        Glide.with(mContext)
                .load(item.img)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(glideTransformation)
                .into(img)

        helper.setText(R.id.text_goodname, item.name)
    }
}
