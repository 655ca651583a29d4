/*
 * Shows the signed-in user's team as a paged list with pull-to-refresh, plus header fields for
 * direct, team and small-area activity counts. Loading goes through MyTeamPresenter, and results
 * come back through the MyTeamContract.View callbacks below. onCreate fills the header from the
 * cached user, wires the listeners, then asks for the small-area figure and the first page. The
 * start offset is shared by refresh, load-more and getTeamSuccess: an offset of 0 means the next
 * result replaces mList, and any other offset means it is appended.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.CommonWebActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.BaseResponseBean1
import com.braroro.aicoolgo.mvp.MyTeamBean
import com.braroro.aicoolgo.mvp.MyTeamContract
import com.braroro.aicoolgo.mvp.MyTeamPresenter
import kotlinx.android.synthetic.main.mine_activity_myteam.*

class MyTeamActivity : BaseInjectActivity<MyTeamPresenter>(), MyTeamContract.View {
    // Offset of the next page request. Refresh sets it to 0, load-more sets it to mList.size, and
    // getTeamSuccess reads it.
    private var start: Int = 0
    // Page size sent with every request.
    private var limit: Int = 10

    // The lazy delegate builds the adapter on first use, after mList exists. The adapter wraps
    // that same list, so notifyDataSetChanged shows whatever getTeamSuccess put into it.
    val mAdapter by lazy { MyTeamAdapter(mList) }
    var mList = arrayListOf<MyTeamBean>()
    val user by lazy { BaseApplication.instance.user }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_myteam
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        text_title.text = "我的团队"
        btn_back.visibility = View.VISIBLE
        title_right.visibility = View.VISIBLE
        title_right.setTextColor(resources.getColor(R.color.yellow_ff6))
        title_right.text = "招募"
        // The team count falls back to "0" when missing, but the direct count has no fallback.
        txt_direct_active_num.text = user?.meta?.fixed_active
        txt_team_active_num.text = user?.meta?.team_active ?: "0"
        rv_myteam.adapter = mAdapter

        initListener()

        // These are two independent requests, answered by getLittleActiveSuccess and
        // getTeamSuccess.
        mPresenter.getLittleActive()
        getTeam()
    }

    fun initListener() {
        title_right.setOnClickListener {
            val intent = Intent(this@MyTeamActivity, SpreadWebActivity::class.java)
            intent.putExtra("title", "推广招募")
            intent.putExtra("url", "http://api.shop.example/promotion?mid=" + BaseApplication.instance.user.id)
            startActivity(intent)
        }
        //换刷重置
        refresh_myteam.setOnRefreshListener {
            // Resetting the offset makes the response replace the list instead of appending to it.
            start = 0
            mAdapter.loadMoreComplete()
            getTeam()
        }
        //加载更多
        if (mAdapter != null) {
            mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                // A size that is a multiple of 10 means the last page was full. For example, 20
                // rows requests offset 20. With 15 rows the last page was short, so loading ends
                // with loadMoreEnd(false); an empty list calls loadMoreEnd(true).
                if (mList.size == 0 || mList.size % 10 != 0) {
                    mAdapter.loadMoreEnd(mList.size < limit)
                } else {
                    start = mList.size
                    getTeam()
                }
            }, rv_myteam)
        }
        layout_little_active.setOnClickListener {
            var intent = Intent(this@MyTeamActivity, CommonWebActivity::class.java)
            intent.putExtra("title", "小区活跃度")
            intent.putExtra("url", "http://api.shop.example/pages/smallActive")
            startActivity(intent)
        }
        layout_team_active.setOnClickListener {
            var intent = Intent(this@MyTeamActivity, CommonWebActivity::class.java)
            intent.putExtra("title", "团队活跃度")
            intent.putExtra("url", "http://api.shop.example/pages/teamActive")
            startActivity(intent)
        }
    }

    fun getTeam() {
        mPresenter.getTeam(start, limit)
    }

    override fun getTeamSuccess(list: List<MyTeamBean>) {
        // The spinner stops on every success, whether the request came from a refresh or from
        // load-more.
        refresh_myteam.isRefreshing = false
        // Offset 0 means the first page or a refresh, so the old rows are dropped first.
        if (start == 0) {
            mList.clear()
        }
        // An empty page ends load-more; otherwise the footer returns to idle so the next page can
        // be requested.
        if (!list.isEmpty()) {
            mList.addAll(list)
            if (mAdapter != null) {
                mAdapter.loadMoreComplete()
            }
        } else {
            mAdapter.loadMoreEnd()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun getLittleActiveSuccess(data: BaseResponseBean1) {
        txt_area_active_num.text = data.content
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }
}
