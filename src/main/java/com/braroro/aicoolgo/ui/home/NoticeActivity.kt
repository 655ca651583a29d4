/*
 * Shows a notice list under a header row, fills it from the presenter's articles result, and opens
 * a clicked notice's page in CommonWebActivity. onCreate builds the adapter over mList, adds the
 * header and the click listener, then requests articles. articlesSuccess replaces mList in place
 * and refreshes the adapter, and shows an empty view when nothing came back.
 */
package com.braroro.aicoolgo.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.CommonWebActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.NoticeBean
import com.braroro.aicoolgo.mvp.NoticeContract
import com.braroro.aicoolgo.mvp.NoticePresenter

class NoticeActivity : BaseInjectActivity<NoticePresenter>(),NoticeContract.View {
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.home_activity_notice

    var mAdapter: NoticeAdapter? = null

    /**
     * The adapter keeps this exact list, so updates must change its contents rather than reassign
     * the field.
     */
    var mList = ArrayList<NoticeBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).titleBar(R.id.layout_title).statusBarDarkFont(true, 0.2f).init()
        var txtTitle = findViewById<TextView>(R.id.text_title)
        txtTitle.setText("公告")
        var btnBack = findViewById<ImageButton>(R.id.btn_back)
        btnBack.setVisibility(View.VISIBLE)
        mAdapter = NoticeAdapter(mList)
        val rvNotice = findViewById<RecyclerView>(R.id.recycler_notice)
        rvNotice.setAdapter(mAdapter)
        // Inflating against the RecyclerView with attachToRoot false gives the header its layout
        // params without adding it, and addHeaderView then places it above the items.
        val headerView = LayoutInflater.from(this).inflate(R.layout.header, findViewById<RecyclerView>(R.id.recycler_notice), false)
        mAdapter?.addHeaderView(headerView)
        initListener()
        mPresenter.articles("1")

    }

    fun initListener(){
        mAdapter?.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                var intent= Intent(activity, CommonWebActivity::class.java)
                intent.putExtra("title","公告详情")
                // The URL ends with the clicked notice's id, so id 7 gives .../articles/7.
                intent.putExtra("url","http://api.shop.example/articles/${mList[position].id}")
                startActivity(intent)
            }
        })
    }

    override fun showErrorMsg(msg: String) {

    }

    override fun articlesSuccess(list: List<NoticeBean>) {
        // Clearing and refilling keeps the adapter's list reference, so notifyDataSetChanged shows
        // the new items.
        mList.clear()
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
        if (mList.size<=0){
            mAdapter?.setEmptyView(context?.let {
                (it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.emptyview,
                    null)
            })
        }

    }
}
