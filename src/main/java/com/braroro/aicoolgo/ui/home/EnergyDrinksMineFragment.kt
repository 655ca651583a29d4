/*
 * Shows the user's own energy drinks under two header lines of activity totals, with
 * pull-to-refresh. onViewCreated fills the header text from the application user and attaches the
 * adapter over mList. It then calls getMyBuffers(true), and the refresh listener makes the same
 * call. Both getMyBuffersSuccess and showErrorMsg turn off the refresh spinner, so each request
 * ends with it stopped.
 */
package com.braroro.aicoolgo.ui.home

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectFragment
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.EnergyDrinksContract
import com.braroro.aicoolgo.mvp.EnergyDrinksMineBean
import com.braroro.aicoolgo.mvp.EnergyDrinksPresenter
import com.braroro.aicoolgo.utils.WindowSizeUtil
import com.braroro.aicoolgo.view.DividerItemDecoration
import kotlinx.android.synthetic.main.home_activity_energydrinks_fragment_mine.view.*

class EnergyDrinksMineFragment : BaseInjectFragment<EnergyDrinksPresenter>(), EnergyDrinksContract.View {

    var mAdapter: EnergyDrinksMineAdapter? = null
    var mList = ArrayList<EnergyDrinksMineBean>()

    // Read once when the fragment is constructed, so the two header texts show that value and are
    // not updated on refresh.
    val user = BaseApplication.instance.user

    override fun getLayoutId(): Int = R.layout.home_activity_energydrinks_fragment_mine

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.txt_active.text = "当前活跃度" + user?.meta?.active
        this.view!!.txt_energy_active.text = "能量活跃度" + user?.meta?.buffer_active
        this.view!!.recycler_energy_mine.addItemDecoration(
            DividerItemDecoration(
                context,
                RecyclerView.VERTICAL,
                WindowSizeUtil.Dp2Px(context, 1f),
                resources.getColor(R.color.gray_e0)
            )
        )
        mAdapter = EnergyDrinksMineAdapter(mList)
        this.view!!.recycler_energy_mine.adapter = mAdapter
        val headView = LayoutInflater.from(context)
            .inflate(R.layout.header, this.view!!.recycler_energy_mine, false)
        mAdapter?.addHeaderView(headView)


        mPresenter.getMyBuffers(true)

        // The listener is attached after the first request starts, and a pull makes the same call
        // again.
        initListener()

    }

    fun initListener() {
        view!!.refresh_energydrinks_mine.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                mPresenter.getMyBuffers(true)
            }
        })
    }

    override fun getMyBuffersSuccess(list: List<EnergyDrinksMineBean>) {
        mList.clear()
        view!!.refresh_energydrinks_mine.isRefreshing = false
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
        // The empty view is set only when a response arrives with no items. The adapter keeps it
        // and shows it while the data stays empty.
        if (mList.size <= 0) {
            mAdapter?.setEmptyView(
                context?.let { (it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.emptyview, null) }
            )
        }
    }

    override fun showErrorMsg(msg: String) {
        // Safe calls let an error that arrives when no view exists still show its toast.
        view?.refresh_energydrinks_mine?.isRefreshing = false
        ToastUtils.showShort(msg)
    }

}
