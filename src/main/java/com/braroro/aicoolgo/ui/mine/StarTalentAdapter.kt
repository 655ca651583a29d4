/*
 * Fills each star-level row from a StarTalentBean, putting the fixed captions before the
 * thresholds and showing the name and award as given.
 */
package com.braroro.aicoolgo.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.StarTalentBean

class StarTalentAdapter(val list: List<StarTalentBean>) :
    BaseQuickAdapter<StarTalentBean, BaseViewHolder>(
        R.layout.mine_activity_startalent_item,
        list
    ) {
    override fun convert(helper: BaseViewHolder, item: StarTalentBean) {

        helper.setText(R.id.txt_star, item.name)
        helper.setText(R.id.tv_referrerNum, "有效直推≥" + item.referrerNum)
        helper.setText(R.id.tv_teamActive, "团队活跃度≥" + item.teamActive)
        // tip is a fraction scaled to a whole percent, and toInt truncates rather than rounds, so
        // 0.05 gives 5 and 0.125 gives 12.
        helper.setText(R.id.tv_tip, "共享全球手续费" + (item.tip.toFloat() * 100).toInt() + "%")
        helper.setText(R.id.tv_smallActive, "小区活跃度≥" + item.smallActive)
        helper.setText(R.id.tv_award, item.award)


    }
}
