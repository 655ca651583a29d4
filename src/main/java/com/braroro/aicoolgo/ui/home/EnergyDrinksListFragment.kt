/*
 * Lists the energy drinks on offer and runs an exchange for the one the user picks. onViewCreated
 * wires the adapter to mList and asks the presenter for data, and buffersSuccess refills that
 * list. An exchange click opens ToShoppingCartPopMenu with mHandler. The popup's message 266 saves
 * the chosen id and count, then opens PayPasswordActivity with request code 287. When that
 * activity returns result code 288, onActivityResult sends postMyBuffers with the entered
 * password, and postMyBuffersSuccess reloads the list.
 */
package com.braroro.aicoolgo.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.braroro.aicoolgo.BaseInjectFragment
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.EnergyDrinksContract
import com.braroro.aicoolgo.mvp.EnergyDrinksListBean
import com.braroro.aicoolgo.mvp.EnergyDrinksPresenter
import com.braroro.aicoolgo.ui.mine.PayPasswordActivity
import com.braroro.aicoolgo.utils.WindowSizeUtil
import com.braroro.aicoolgo.view.DividerItemDecoration
import com.braroro.aicoolgo.view.ToShoppingCartPopMenu
import kotlinx.android.synthetic.main.home_activity_energydrinks_fragment_list.view.*

class EnergyDrinksListFragment : BaseInjectFragment<EnergyDrinksPresenter>(), EnergyDrinksContract.View {


    var mAdapter: EnergyDrinksListAdapter? = null
    // The adapter is built on this same instance, so buffersSuccess must change its contents in
    // place rather than assign a new list.
    var mList = ArrayList<EnergyDrinksListBean>()

    // Pending exchange, written by mHandler before the password screen opens and read back in
    // onActivityResult, so both must be set before the result arrives.
    var mBuyId = ""
    var mBuyNum = 1

    override fun getLayoutId(): Int =R.layout.home_activity_energydrinks_fragment_list

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.recycler_energy.addItemDecoration(
            DividerItemDecoration(
                context,
                RecyclerView.VERTICAL,
                WindowSizeUtil.Dp2Px(context, 1f),
                resources.getColor(R.color.gray_e0)
            )
        )
        mAdapter = EnergyDrinksListAdapter(mList)
        this.view!!.recycler_energy.adapter = mAdapter
        val headView = LayoutInflater.from(context)
            .inflate(R.layout.header,this.view!!.recycler_energy, false)
        mAdapter?.addHeaderView(headView)
        initListener()
        mPresenter.buffers()
    }

    fun initListener() {
        mAdapter?.setOnItemClickListener(object : EnergyDrinksListAdapter.OnItemClickListener {
            override fun onExchangeClick(view: View, pos: Int) {
                // A negative position is ignored before it is used to index mList.
                if (pos < 0) return
                ToShoppingCartPopMenu(activity, mHandler, mList[pos]).showAsDropDown(view)
            }
        })
    }

    fun refreshData(){
        mPresenter.buffers()
    }

    // Overrides dispatchMessage, so every message sent to this handler lands here directly. Only
    // what == 266 is acted on, reading "id" and "num" from the message bundle.
    private val mHandler = object : Handler() {
        override fun dispatchMessage(msg: Message) {
            when (msg.what) {
                //支付
                266 -> {
                    val bundle = msg.data

                    mBuyId = bundle.getString("id")
                    mBuyNum = bundle.getInt("num")
                    var intent = Intent(activity, PayPasswordActivity::class.java)
                    startActivityForResult(intent, 287)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, not requestCode. A missing "pwd" extra is sent as an empty
        // string.
        if (resultCode == 288) {
            mPresenter.postMyBuffers(mBuyId, mBuyNum, data?.getStringExtra("pwd")?:"")
        }

    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun buffersSuccess(list: List<EnergyDrinksListBean>) {
        mList.clear()
        mList.addAll(list)
        // One full notify after clear and addAll redraws every row, including when the new list is
        // empty.
        mAdapter?.notifyDataSetChanged()
    }

    override fun postMyBuffersSuccess() {
        // After a successful exchange the list is fetched again so it shows the server's current
        // state.
        ToastUtils.showShort("兑换成功")
        mPresenter.buffers()
    }


}
