/*
 * Shows the user's own feedback entries as a paged list and lets them add, refresh and delete
 * entries. Requests go through the presenter with an offset and page size, and results come back
 * in getFeedbacksSuccess and delFeedback. The start field decides whether a response replaces the
 * list or is appended to it. pageSize decides whether scrolling may fetch another page. operDelPos
 * links the delete dialog to the later delete callback. onCreate attaches the adapter and all
 * listeners before the first fetch.
 */
package com.braroro.aicoolgo.ui.mine

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.FeedbackBean
import com.braroro.aicoolgo.mvp.FeedbackContract
import com.braroro.aicoolgo.mvp.FeedbackPresenter

class MyFeedbackActivity : BaseInjectActivity<FeedbackPresenter>(), FeedbackContract.View {

    /**
     * The adapter is built on this same list object, so changes made here show up after
     * notifyDataSetChanged.
     */
    var mList: ArrayList<FeedbackBean> = ArrayList()

    /**
     * Offset sent with each request; when it is 0, getFeedbacksSuccess clears the list instead of
     * appending to it.
     */
    private var start: Int = 0

    private var limit: Int = 10

    // Size of the last page received; only a full page means the server may hold more.
    private var pageSize: Int = 0

    val mAdapter: MyFeedbackAdapter by lazy {
        MyFeedbackAdapter(mList)
    }

    /**
     * Position picked for deletion, read again in delFeedback so the row is only removed once the
     * presenter reports success.
     */
    var operDelPos: Int = 0

    override fun getLayout(): Int {
        return R.layout.mine_activity_myfeedback
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .init()
        findViewById<TextView>(R.id.text_title).text = "我的反馈"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE

        findViewById<RecyclerView>(R.id.rv_feedback).adapter = mAdapter
        // The footer is inflated against the RecyclerView's parent so it gets layout params, and
        // is not attached there because the adapter adds it itself.
        mAdapter.addFooterView(LayoutInflater.from(context).inflate(R.layout.footer,   findViewById<RecyclerView>(R.id.rv_feedback).parent as ViewGroup,false))
        initListener()
        // The first load runs with start still at 0.
        getFeedbackList()


    }

    fun initListener() {

        //发起反馈
        findViewById<FrameLayout>(R.id.layout_feedback).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@MyFeedbackActivity, EditFeedbackActivity::class.java )
                // The new-feedback screen's outcome is handled in onActivityResult.
                startActivityForResult(intent,292)
            }
        })


        mAdapter.setRecyclerClickListener(object : MyFeedbackAdapter.OnRecyclerClick{
            override fun onDelClick(pos: Int) {
                operDelPos = pos
                showDelDialog(operDelPos)
            }
        })

        //下拉刷新
        findViewById<SwipeRefreshLayout>(R.id.refresh_feedback).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                start = 0
                // Resets the load-more state so the refreshed list can page again from the first
                // page.
                mAdapter.loadMoreComplete()
                getFeedbackList()
            }
        })

        //上拉加载
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Loading ends when the last page came back with fewer than limit items. For
                // example, a last page of 3 ends it, while a full page fetches the next one from
                // the number of items shown, also after a row was deleted.
                if (mList.size == 0 || pageSize < limit) {
                    mAdapter.loadMoreEnd(mList.size < limit)
                } else {
                    start = mList.size
                    getFeedbackList()
                }
            }
        }, findViewById<RecyclerView>(R.id.rv_feedback))

    }


    fun getFeedbackList() {
        mPresenter.getFeedbacks(start,limit)
    }


    fun showDelDialog(operPos: Int) {
        val dia = Dialog(this,R.style.dialog)
        dia.setContentView(R.layout.dialog_addr_del)
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        val txt_tip = dia.findViewById<TextView>(R.id.txt_tip)
        val txt_ok = dia.findViewById<TextView>(R.id.txt_ok)
        val txt_cancel = dia.findViewById<TextView>(R.id.txt_cancel)
        txt_tip.text = "是否确定删除该反馈"
        txt_ok.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dia.dismiss()
                // Deletes by the item's id; the row stays on screen until the delFeedback
                // callback.
                mPresenter.delFeedback(mList[operPos].id)
            }
        })
        txt_cancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dia.dismiss()
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the result code is checked, so any returning screen that sets 293 reloads the list
        // from offset 0.
        if (resultCode == 293){
            //回调，刷新列表
            start = 0
            getFeedbackList()
        }

    }

    override fun getFeedbacksSuccess(list: List<FeedbackBean>) {
        findViewById<SwipeRefreshLayout>(R.id.refresh_feedback).isRefreshing = false
        pageSize = list.size
        // A response for offset 0 replaces the list, while later pages are appended.
        if (start == 0) {
            mList.clear()
        }
        if (list.isNotEmpty()){
            mList.addAll(list)

            // Reparses every item, including earlier pages: img "a,b" gives imgList [a, b], "a"
            // gives [a], and an empty img leaves imgList unchanged.
            for(i in 0 until mList.size){
                if ("" != mList[i].img){
                    if (mList[i].img.contains(",")){
                        mList[i].imgList = mList[i].img.split(",") as ArrayList<String>
                    }else{
                        mList[i].imgList = ArrayList()
                        mList[i].imgList.add(mList[i].img)
                    }
                }
            }

            mAdapter.loadMoreComplete()
        }else{
            // An empty page stops further load-more requests.
            mAdapter.loadMoreEnd()
        }
        mAdapter.notifyDataSetChanged()
    }


    override fun delFeedback() {
        // Load more uses mList.size as its next offset, so removing a row lowers that offset by
        // one.
        mList.removeAt(operDelPos)
        mAdapter.notifyDataSetChanged()
    }


    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

}
