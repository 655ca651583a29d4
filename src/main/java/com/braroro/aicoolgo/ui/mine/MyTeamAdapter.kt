/*
 * Binds each MyTeamBean row: the name with a verification tag, the join time, and the equipment
 * and team activity values wrapped in orange font tags that Html.fromHtml turns into colored text.
 */
package com.braroro.aicoolgo.ui.mine

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MyTeamBean

class MyTeamAdapter(val list: List<MyTeamBean>) :
        BaseQuickAdapter<MyTeamBean, BaseViewHolder>(R.layout.mine_activity_myteam_item,
                list) {
    override fun convert(helper: BaseViewHolder, item: MyTeamBean) {
        // Only status "300" shows the verified tag; any other value, null included, shows the
        // unverified one.
        if ("300" == item.status) {
            helper.setText(R.id.txt_name, item.name + "    (已实名)")
        } else {
            helper.setText(R.id.txt_name, item.name + "    (未实名)")
        }
        helper.setText(R.id.txt_time, item.createTime)
        helper.setText(R.id.txt_equip_active,
                Html.fromHtml("装备活跃度<font color='#FF6D05'>${item.meta.buffer_active}</font>"))
        helper.setText(R.id.txt_team_active,
                Html.fromHtml("团队活跃度<font color='#FF6D05'>${item.meta.team_active}</font>"))
    }
}
