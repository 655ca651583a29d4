/*
 * Shows the signed-in user's name and level in a header and lists the user levels below it. The
 * list comes from the presenter: onCreate binds an adapter to mList before calling levels().
 * Later, levelsSuccess refills mList in place and notifies the adapter, so the activity and
 * adapter keep sharing the same list instance.
 */
package com.braroro.aicoolgo.ui.home

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.UserLevelBean
import com.braroro.aicoolgo.mvp.UserLevelContract
import com.braroro.aicoolgo.mvp.UserLevelPresenter
import kotlinx.android.synthetic.main.home_activity_userlevel.*

class UserLevelActivity : BaseInjectActivity<UserLevelPresenter>(), UserLevelContract.View {
    override fun showErrorMsg(msg: String) {
    }
    // This is the backing list handed to the adapter. It is never replaced, only cleared and
    // refilled.
    var mList = ArrayList<UserLevelBean>()
    var mAdapter:UserLevelAdapter? = null
    override fun getLayout(): Int {
        return R.layout.home_activity_userlevel
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).titleBar(R.id.layout_title).statusBarDarkFont(true, 0.2f).init()
        text_title.text = "用户等级"
        btn_back.visibility = View.VISIBLE
        txt_my_name.text = BaseApplication.instance.user.name
        txt_my_level.text = "LV ${BaseApplication.instance.user.level}"
        mAdapter = UserLevelAdapter(mList)
        recyclerview_user_level.adapter = mAdapter
        // This must run after the adapter is attached, because levelsSuccess refreshes the rows
        // through mAdapter.
        mPresenter.levels()
    }

    override fun levelsSuccess(list: List<UserLevelBean>) {
        this.mList.clear()
        this.mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }

}
