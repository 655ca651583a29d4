/*
 * Prefills the nickname field from the cached user, keeps OK enabled only for non-blank text, and
 * sends the trimmed name through PersonPresenter. A progress dialog stays up from the click until
 * postProfileSuccess or showErrorMsg dismisses it.
 */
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
import com.braroro.aicoolgo.mvp.PersonContract
import com.braroro.aicoolgo.mvp.PersonPresenter
import kotlinx.android.synthetic.main.mine_activity_setname.*

/**
 * Edits the nickname. Avatar and sex are resent unchanged from the cached user; on success the
 * screen closes with result 274, on which PersonActivity reloads the profile.
 */
class SetNameActivity : BaseInjectActivity<PersonPresenter>(), PersonContract.View {
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.mine_activity_setname

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        text_title.text = "修改昵称"
        btn_back.visibility = View.VISIBLE
        // Without a cached user the field stays empty.
        BaseApplication.instance.user?.let {
            edt_name.setText(it.name)
            // The cursor goes to the end of the prefilled name.
            edt_name.setSelection(edt_name.text.length)
        }
        // The watcher is added after the prefill, so it does not see that text; OK has to be set
        // here, and a cached name of only spaces leaves it disabled.
        btn_ok.isEnabled = edt_name.text.toString().trim().isNotEmpty()
        initListener()
    }

    fun initListener() {
        edt_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Blank names are refused: "  ab " enables OK and is later sent as "ab".
                btn_ok.isEnabled = s.toString().trim().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        btn_ok.setOnClickListener {
            val user = BaseApplication.instance.user
            showProgressDialog()
            // The user is read again at click time, so avatar and sex are the cached values of
            // that moment.
            mPresenter.postProfile(user.img, edt_name.text.toString().trim(), user.sex)
        }
    }

    override fun postProfileSuccess() {
        dismissProgressDialog()
        ToastUtils.showShort("昵称修改成功")
        setResult(274)
        finish()
    }

    override fun showErrorMsg(msg: String) {
        dismissProgressDialog()
        ToastUtils.showShort(msg)
    }
}
