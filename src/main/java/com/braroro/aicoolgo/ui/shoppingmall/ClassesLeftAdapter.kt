/*
 * Left-pane category row that shows the category name and highlights the row whose isCheck is set.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.ClassBean

class ClassesLeftAdapter(val list: List<ClassBean>) :
    BaseQuickAdapter<ClassBean, BaseViewHolder>(
        R.layout.shoppingmall_activity_classes_left_item,
        list
    ) {
    override fun convert(helper: BaseViewHolder, item: ClassBean) {

        val view = helper.getView<LinearLayout>(R.id.layout_class_left)

        // Both branches set a background because rows are recycled. Without the else, a reused row
        // would keep the highlight.
        if (item.isCheck) {
            view.background = mContext.resources.getDrawable(R.drawable.rectangle_yellow_left)
        } else {
            view.setBackgroundColor(mContext.resources.getColor(R.color.gray_f2))
        }

        helper.setText(R.id.txt_name_left, item.name)


    }
}
