package com.braroro.aicoolgo.ui.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.SetLoginPwContract
import com.braroro.aicoolgo.mvp.SetLoginPwPresenter
import kotlinx.android.synthetic.main.mine_activity_setloginpw.*

/**
 * Sets the first login password of an account that has none (SetActivity opens it when pwd is
 * ""): typed twice, sent once both match.
 */
class SetLoginPwActivity : BaseInjectActivity<SetLoginPwPresenter>(), SetLoginPwContract.View {
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.mine_activity_setloginpw

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            init()
        }
        text_title.text = "设置登录密码"
        btn_back.visibility = View.VISIBLE
        initListener()
    }

    fun initListener() {
        btn_ok.setOnClickListener {
            if (edt_pw.text.toString() != edt_pw_confirm.text.toString()) {
                ToastUtils.showShort("两次密码输入的不一致")
                return@setOnClickListener
            }
            mPresenter.postPwd(edt_pw.text.toString())
        }
        // OK is enabled only while both fields hold text.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_ok.isEnabled = edt_pw.text.isNotEmpty() && edt_pw_confirm.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        edt_pw.addTextChangedListener(watcher)
        edt_pw_confirm.addTextChangedListener(watcher)
    }

    override fun postPwdSuccess() {
        ToastUtils.showShort("登录密码设置成功")
        // The cached user now has a password, so 设置 opens the reset screen next time.
        BaseApplication.instance.user?.let {
            it.pwd = edt_pw.text.toString()
        }
        finish()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }
}
