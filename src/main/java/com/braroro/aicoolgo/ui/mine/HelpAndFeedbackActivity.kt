/*
 * Shows a list of help articles, opens a tapped article in CommonWebActivity, and links to
 * MyFeedbackActivity. onCreate asks the presenter for articles, passing "2". getArticlesSuccess
 * replaces the contents of mList, which the lazily built adapter reads directly, and then
 * refreshes the adapter. Presenter errors appear as short toasts.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.CommonWebActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.ArticleBean
import com.braroro.aicoolgo.mvp.FeedbackContract
import com.braroro.aicoolgo.mvp.FeedbackPresenter

import kotlinx.android.synthetic.main.mine_activity_helpandfeedback.*

class HelpAndFeedbackActivity: BaseInjectActivity<FeedbackPresenter>(), FeedbackContract.View {
    override fun getLayout(): Int {
        return R.layout.mine_activity_helpandfeedback
    }

    override fun getArticlesSuccess(list: List<ArticleBean>) {
        // Clearing first makes a repeated load replace the list instead of appending to it.
        mList.clear()
        mList.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter!!.attachView(this)
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    val mList = ArrayList<ArticleBean>()
    // Created on first access, which happens in initListener before rv_help receives it. It reads
    // mList directly, so every change made there shows once the adapter is notified.
    private val mAdapter: HelpAndFeedbackAdapter by lazy { HelpAndFeedbackAdapter(mList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true,0.2f)
        }.init()

        text_title.text = "帮助与反馈"
        btn_back.visibility = View.VISIBLE
        initListener()
        // Requested before the adapter is attached to rv_help; because the adapter reads mList,
        // loaded results show whichever happens first.
        mPresenter!!.getArticles("2")
        rv_help.adapter = mAdapter
    }

    fun initListener(){
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                var intent = Intent(this@HelpAndFeedbackActivity,CommonWebActivity::class.java)
                intent.putExtra("title","帮助详情")
                // The page address is built from the id of the article at the tapped position in
                // mList.
                intent.putExtra("url","http://api.shop.example/articles/${mList[position].id}")
                startActivity(intent)
            }

        })

        txt_feedback.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@HelpAndFeedbackActivity,MyFeedbackActivity::class.java)
                startActivity(intent)
            }

        })
    }

}
