/*
 * Lists the user's delivery addresses and lets them be added, edited, deleted or marked default,
 * or picked and returned to the caller. Every server call goes through the presenter, and its
 * success callbacks update mList and refresh the adapter built on that list. The row positions for
 * a pending delete or default change are stored in delPos and isDefaultPos before the call, and
 * the matching callback reads them back. The request code that launched the activity decides
 * whether tapping a row returns it.
 */
package com.braroro.aicoolgo.ui.mine

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.AddressBean
import com.braroro.aicoolgo.mvp.AddressContract
import com.braroro.aicoolgo.mvp.AddressPresenter
import com.braroro.aicoolgo.utils.WindowSizeUtil
import com.braroro.aicoolgo.view.DividerItemDecoration
import kotlinx.android.synthetic.main.mine_activity_address.*

class AddressActivity : BaseInjectActivity<AddressPresenter>(), AddressContract.View {

    override fun getLayout(): Int {
        return R.layout.mine_activity_address
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    var mList:ArrayList<AddressBean> = ArrayList()
    var isDefaultPos = 0
    var delPos = 0
    // Read from the launching intent and 0 when absent, in which case tapping a row does nothing.
    val requestcode: Int by lazy {
        intent.getIntExtra("requestcode", 0)
    }
    val mAdapter by lazy {
         AddressAdapter(mList)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .init()
        text_title.text = "收货地址"
        btn_back.visibility = View.VISIBLE
        rv_addr.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL,
            WindowSizeUtil.Dp2Px(context, 10f),
            resources.getColor(R.color.gray_f2)))
        rv_addr.adapter = mAdapter
        initListener()
        mPresenter.getAddresses()
    }

    fun initListener() {
        layout_add_addr.setOnClickListener {
            // The request code 283 is also passed as an extra to the edit screen.
            startActivityForResult(Intent(this, AddressEditActivity::class.java).putExtra("requestcode", 283), 283)
        }
        mAdapter.setRecyclerClickListener(object: AddressAdapter.OnRecyclerClick{
            override fun onItemClick(pos: Int) {
                // Only when the activity was opened with request code 282 does a row tap return
                // the chosen AddressBean under "receiverBean" with result code 282 and close.
                if(requestcode == 282) {
                    var intent = Intent()
                    intent.putExtra("receiverBean", mList[pos])
                    setResult(282, intent)
                    finish()
                }
            }

            override fun onEditClick(pos: Int) {
                startActivityForResult(Intent(this@AddressActivity, AddressEditActivity::class.java).putExtra("addressBean", mList[pos]).putExtra("requestcode", 271), 271)
            }

            override fun onDelClick(pos: Int) {
                showDelDialog(pos)
            }

            override fun onCheckDefault(pos: Int) {
                isDefaultPos = pos
                // Resends the row's current fields with 1 as the sixth argument. The local
                // isDefault flags change only once modifyAddressSuccess runs.
                mPresenter.modifyAddress(mList[pos].countyId, mList[pos].details, mList[pos].postalCode, mList[pos].linkman, mList[pos].phone, 1, mList[pos].id)
            }
        })
    }

    /**
     * 显示删除地址弹框
     */
    fun showDelDialog(operPos: Int) {
        var dia = Dialog(this, R.style.dialog)
        dia.setContentView(R.layout.dialog_addr_del)
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        var txt_ok: TextView = dia.findViewById(R.id.txt_ok)
        var txt_cancel: TextView = dia.findViewById(R.id.txt_cancel)
        txt_ok.setOnClickListener {
            dia.dismiss()
            // delPos is recorded just before the request so that delAddressSuccess removes this
            // same row.
            delPos = operPos
            mPresenter.delAddress(mList[operPos].id)
        }
        txt_cancel.setOnClickListener {
            dia.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches on the result code, not the request code. A result of 272 or 284 reloads the
        // whole list, and any other result, including a cancel, leaves the list untouched.
        when(resultCode) {
            272 -> {
               mPresenter.getAddresses()
            }
            284 -> {
                mPresenter.getAddresses()
            }
        }
    }

    override fun getAddressSuccess(list: MutableList<AddressBean>) {
        mList.clear()
        mList.addAll(list)
        mAdapter.notifyDataSetChanged()
        // The empty view is attached only when the reload returns no addresses.
        if(mList.size <= 0) {
            mAdapter.emptyView = this.context?.let {
                (it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.emptyview, null)
            }
        }
    }

    override fun delAddressSuccess() {
        mList.removeAt(delPos)
        mAdapter.notifyDataSetChanged()
    }

    override fun modifyAddressSuccess() {
        // For example, with three rows and isDefaultPos 1, the flags become "0", "1", "0", so
        // exactly one row shows as default.
        for(i in 0 until mList.size) {
            mList[i].isDefault = if(i == isDefaultPos) "1" else "0"
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }
}
