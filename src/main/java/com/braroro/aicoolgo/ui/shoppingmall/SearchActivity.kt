/*
 * Shows a search screen with a text box, a flow of past searches and a flow of hot tags. History
 * comes from local storage through Utility and is reloaded on every onResume, while hot tags
 * arrive once from the presenter via getTagsSuccess after onCreate calls getTags. Typing and
 * tapping the search icon, or tapping either kind of tag, sets searchContent and goes through
 * toIntent, which records the term in history and opens GoodListActivity. The tag adapters read
 * from the list fields directly, so those lists are changed in place and the adapters notified
 * afterward.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.SearchContract
import com.braroro.aicoolgo.mvp.SearchHotBean
import com.braroro.aicoolgo.mvp.SearchPresenter
import com.braroro.aicoolgo.utils.Utility
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.util.ArrayList

import kotlinx.android.synthetic.main.shoppingmall_activity_search.*

class SearchActivity : BaseInjectActivity<SearchPresenter>(), SearchContract.View {

    var mHistoryList: ArrayList<String> = ArrayList()
    var mHistoryFlowAdapter: TagAdapter<String>? = null

    var mHotList: ArrayList<SearchHotBean> = ArrayList()
    // Names from mHotList in the same order, since the hot tag adapter displays strings; both
    // lists must stay index-aligned for the hot tag click handler.
    var mHotListString: ArrayList<String> = ArrayList()
    var mHotFlowAdapter: TagAdapter<String>? = null

    // Set by each search path just before toIntent, which reads it.
    var searchContent = ""

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.shoppingmall_activity_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()

        // Both adapters are created here, before onResume first fills the history list and
        // notifies its adapter.
        setHistoryView()
        setHotView()
        initListener()
        mPresenter.getTags()
    }

    fun initListener() {
        img_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only non-empty text starts a search; whitespace-only text still passes this
                // check.
                if (edt_search.text.toString() != null && !"".equals(edt_search.text.toString())) {
                    searchContent = edt_search.text.toString()
                    toIntent()
                } else {
                    ToastUtils.showShort("请输入搜索内容")
                }
            }
        })

        img_del_history.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Utility.clearSearchHistory(this@SearchActivity)
                // Storage and the in-memory list are both cleared, then a new adapter over the
                // empty list is attached.
                mHistoryList.clear()
                setHistoryView()
            }
        })

        flowlayout_search_history.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                searchContent = mHistoryList[position]
                toIntent()
                return true
            }
        })

        flowlayout_search_hot.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Reads the name from mHotList, which matches mHotListString at the same position.
                searchContent = mHotList[position].name
                toIntent()
                return true
            }
        })
    }

    fun setHistoryView() {
        mHistoryFlowAdapter = object : TagAdapter<String>(mHistoryList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val tagView = LayoutInflater.from(context).inflate(R.layout.shoppingmall_activity_search_item, flowlayout_search_history, false) as TextView
                tagView.text = mHistoryList[position]
                return tagView
            }

        }
        flowlayout_search_history.adapter = mHistoryFlowAdapter
    }

    fun setHotView() {
        mHotFlowAdapter = object : TagAdapter<String>(mHotListString) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val tagView = LayoutInflater.from(context).inflate(R.layout.shoppingmall_activity_search_item, flowlayout_search_history, false) as TextView
                tagView.text = mHotListString[position]
                return tagView
            }

        }
        flowlayout_search_hot.adapter = mHotFlowAdapter
    }

    fun toIntent() {
        // Saving before starting the list screen lets onResume show the new term when the user
        // comes back.
        Utility.saveSearchHistory(this, searchContent)
        val intent = Intent(this, GoodListActivity::class.java)
        intent.putExtra("searchContent", searchContent)
        intent.putExtra("searchFrom", 1)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Clearing the box on each return means a revisited screen starts empty, and reloading
        // history picks up terms saved by toIntent.
        edt_search.setText("")
        mHistoryList.clear()
        mHistoryList.addAll(Utility.getSearchHistory(this))
        mHistoryFlowAdapter?.notifyDataChanged()
    }

    override fun showErrorMsg(msg: String) {

    }

    override fun getTagsSuccess(list: List<SearchHotBean>) {
        mHotList.clear()
        mHotListString.clear()
        mHotList.addAll(list)
        // Builds the display strings from each bean's name in list order.
        for (i in 0 until mHotList.size) {
            mHotListString.add(mHotList[i].name)
        }
        mHotFlowAdapter?.notifyDataChanged()

    }
}
