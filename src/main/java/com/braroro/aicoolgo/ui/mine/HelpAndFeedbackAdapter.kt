/*
 * Binds each ArticleBean to a row of the help-and-feedback item layout and shows only the
 * article's title in txt_title.
 */
package com.braroro.aicoolgo.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.ArticleBean

class HelpAndFeedbackAdapter(val list: List<ArticleBean>) : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.mine_activity_helpandfeedback_item, list) {
    override fun convert(helper: BaseViewHolder, item: ArticleBean) {
        helper.setText(R.id.txt_title, item.title)
    }
}
