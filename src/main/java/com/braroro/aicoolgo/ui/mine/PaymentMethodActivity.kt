/*
 * Shows and edits the user's payment collection account (number and name) and saves it after the
 * user confirms with a payment password. On create it asks the presenter for saved accounts, and
 * getAccountSuccess prefills the fields and keeps the list in mList. The OK button is enabled only
 * while both fields have text, and it launches PayPasswordActivity for a result. When that returns
 * 288, onActivityResult modifies the first stored account if mList has one and otherwise posts a
 * new account. Both success callbacks show a toast and close the screen.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.PaymentMethodBean
import com.braroro.aicoolgo.mvp.PaymentMethodContract
import com.braroro.aicoolgo.mvp.PaymentMethodPresenter

class PaymentMethodActivity: BaseInjectActivity<PaymentMethodPresenter>(), PaymentMethodContract.View {
    /**
     * onActivityResult uses this list's emptiness to choose between modify and post, and the first
     * element's id names the account to modify. Only getAccountSuccess fills it, so a password
     * result that arrives before any accounts are loaded posts a new account.
     */
    var mList: ArrayList<PaymentMethodBean> = ArrayList<PaymentMethodBean>()

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }
    override fun getLayout(): Int {
        return R.layout.mine_activity_paymentmethod
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        findViewById<TextView>(R.id.text_title).text = "收款方式"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        initListener()
        // Starts loading saved accounts, which getAccountSuccess uses to prefill the form.
        mPresenter.getAccount()
    }
    fun initListener() {
        findViewById<EditText>(R.id.edt_alipay_num).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each watcher checks its own text plus the other field, so editing either one
                // re-evaluates the pair. For example, if the name is filled and the number is
                // cleared, OK is disabled.
                findViewById<Button>(R.id.btn_ok).isEnabled = s.toString().isNotEmpty() && findViewById<EditText>(R.id.edt_alipay_name).text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<EditText>(R.id.edt_alipay_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.btn_ok).isEnabled = s.toString().isNotEmpty() && findViewById<EditText>(R.id.edt_alipay_num).text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<Button>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, PayPasswordActivity::class.java)
                // 287 is the request code, but onActivityResult checks only the result code.
                startActivityForResult(intent, 287)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 288 is the code PayPasswordActivity returns with the entered password. Any other result,
        // such as 294 from its back paths, does nothing here.
        if (resultCode == 288) {
            if (mList.size >0) {
                // The fields are read at this moment, so their current text is what gets sent. A
                // missing "pwd" extra becomes an empty string, and the leading 2 is passed to
                // modify and post alike.
                mPresenter.modifyAccount(2, findViewById<EditText>(R.id.edt_alipay_num).text.toString(), findViewById<EditText>(R.id.edt_alipay_name).text.toString(), data?.getStringExtra("pwd")?:"", mList[0].id.toString())
            } else {
                mPresenter.postAccount(2, findViewById<EditText>(R.id.edt_alipay_num).text.toString(), findViewById<EditText>(R.id.edt_alipay_name).text.toString(), data?.getStringExtra("pwd")?:"")
            }
        }
    }
    override fun postAccountSuccess() {
        ToastUtils.showShort("收款方式设置成功")
        finish()
    }

    override fun getAccountSuccess(list: List<PaymentMethodBean>) {
        if (list.size > 0) {
            // Only the first account is shown in the form, but every returned account is kept in
            // mList.
            findViewById<EditText>(R.id.edt_alipay_num).setText(list[0].account.toString())
            findViewById<EditText>(R.id.edt_alipay_name).setText(list[0].accountName)
            mList.addAll(list)
        }
    }

    override fun modifyAccountSuccess() {
        ToastUtils.showShort("收款方式修改成功")
        finish()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showLong(msg)
    }
}
