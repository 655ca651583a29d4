/*
 * Shows the user's buffer drinks in a pull-to-refresh list that the presenter fills. A load is
 * requested once when the view is created and again on each swipe. getMyBuffersSuccess then
 * replaces the whole list and redraws it. On failure, showErrorMsg stops the spinner and shows a
 * toast instead. The adapter is built on mList, so rows are changed by editing mList in place and
 * then notifying the adapter.
 */
package com.braroro.aicoolgo.ui.home

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.braroro.aicoolgo.BaseInjectFragment
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.EnergyDrinksContract
import com.braroro.aicoolgo.mvp.EnergyDrinksListBean
import com.braroro.aicoolgo.mvp.EnergyDrinksMineBean
import com.braroro.aicoolgo.mvp.EnergyDrinksPresenter
import com.braroro.aicoolgo.utils.WindowSizeUtil
import com.braroro.aicoolgo.view.DividerItemDecoration

class EnergyDrinksOverdueFragment : BaseInjectFragment<EnergyDrinksPresenter>(), EnergyDrinksContract.View {

    /**
     * Cleared and refilled on each response rather than reassigned, so the adapter built on it
     * keeps seeing the current rows.
     */
    var mList = ArrayList<EnergyDrinksMineBean>()
    var mAdapter: EnergyDrinksOverdueAdapter? = null
    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun showErrorMsg(msg: String) {
        // Uses ?. because view is null once the fragment's view is destroyed, and the spinner
        // reset is then skipped.
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_energydrinks_mine)?.isRefreshing = false
        ToastUtils.showShort(msg)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout_active section of the shared layout is hidden on this screen.
        this.view!!.findViewById<LinearLayout>(R.id.layout_active).visibility = View.GONE
        //设置分隔线
        this.view!!.findViewById<RecyclerView>(R.id.recycler_energy_mine).addItemDecoration(
                DividerItemDecoration(
                        context,
                        RecyclerView.VERTICAL,
                        WindowSizeUtil.Dp2Px(context, 1f),
                        resources.getColor(R.color.gray_e0)
                )
        )
        // The adapter is created and attached before the header is added and before the first
        // load, so the header is the first row.
        mAdapter = EnergyDrinksOverdueAdapter(mList)
        this.view!!.findViewById<RecyclerView>(R.id.recycler_energy_mine).adapter = mAdapter
        // Inflated with the RecyclerView as parent only for layout params (attach is false);
        // addHeaderView then places it above the data rows.
        val headerView = LayoutInflater.from(context).inflate(R.layout.header, this.view!!.findViewById<RecyclerView>(R.id.recycler_energy_mine), false)
        mAdapter?.addHeaderView(headerView)
        // Loads the first list; each swipe refresh repeats the same call with false.
        mPresenter.getMyBuffers(false)
        initListener()
    }

    fun initListener() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_energydrinks_mine).setOnRefreshListener {
            //刷新缓冲饮料列表
            mPresenter.getMyBuffers(false)
        }
    }

    /**
     * Both callbacks only run the contract's own code and add nothing on this screen.
     */
    override fun postMyBuffersSuccess() {
        super.postMyBuffersSuccess()
    }

    override fun buffersSuccess(list: List<EnergyDrinksListBean>) {
        super.buffersSuccess(list)
    }

    override fun getMyBuffersSuccess(list: List<EnergyDrinksMineBean>) {
        // Clearing first makes each response a full replacement rather than an append.
        mList.clear()
        // The refresh spinner is stopped here on a response, and in showErrorMsg on a failure.
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_energydrinks_mine).isRefreshing = false
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
        // The empty view is set only when the response had no items; with 3 items, size is 3 and
        // the rows show normally.
        if (mList.size <= 0) {
            mAdapter?.setEmptyView(
                context?.let { (it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.emptyview, null) }
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.home_activity_energydrinks_fragment_mine

}
