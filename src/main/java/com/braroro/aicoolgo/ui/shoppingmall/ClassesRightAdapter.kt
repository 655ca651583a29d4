/*
 * Grid cell for a child category. It sets margins on the cell layout by position, then shows the
 * child's name and loads its image through GlideUtils.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.Children
import com.braroro.aicoolgo.utils.GlideUtils

class ClassesRightAdapter(val list: List<Children>) :
    BaseQuickAdapter<Children, BaseViewHolder>(
        R.layout.shoppingmall_activity_classes_right_item,
        list
    ) {
    override fun convert(helper: BaseViewHolder, item: Children) {

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Assumes three columns. The first row gets no top margin, and the third column gets a
        // wider right margin, 30 px instead of 20. For example, position 4 (4 % 3 = 1) gets top 30
        // and right 20, while position 5 gets top 30 and right 30.
        if (helper.adapterPosition == 0 || helper.adapterPosition == 1) {
            params.setMargins(0, 0, 20, 0)
        } else if (helper.adapterPosition == 2) {
            params.setMargins(0, 0, 30, 0)
        } else if (helper.adapterPosition % 3 == 0 || helper.adapterPosition % 3 == 1) {
            params.setMargins(0, 30, 20, 0)
        } else {
            params.setMargins(0, 30, 30, 0)
        }


        helper.getView<LinearLayout>(R.id.layout_class_right).layoutParams = params

        helper.setText(R.id.txt_name_left, item.name)

        GlideUtils.normalLoad(mContext, item.img, R.mipmap.zanwuneirong, helper.getView(R.id.img_class))



    }
}
