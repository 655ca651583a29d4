/*
 * Collects a quantity and a unit price, keeps the price inside bounds read from the application
 * options, shows a derived total and submits an order through the injected MarketPresenter. The
 * presenter is injected and attached to this view before onCreate's own setup runs. Each field's
 * TextWatcher enables the publish button only while both fields hold text, and recomputes or
 * clears the total. A successful post finishes the screen with a result code, and errors are only
 * toasted.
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
import com.braroro.aicoolgo.mvp.BaseResponseBean
import com.braroro.aicoolgo.mvp.ContentBean
import com.braroro.aicoolgo.mvp.MarketContract
import com.braroro.aicoolgo.mvp.MarketPresenter
import kotlinx.android.synthetic.main.mine_activity_publish.*

import java.math.BigDecimal

class PublishActivity : BaseInjectActivity<MarketPresenter>(), MarketContract.View {
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.mine_activity_publish

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        text_title.text = "发单"
        btn_back.visibility = View.VISIBLE
        edt_price.hint = "请输入单价(M${options.min_value}-M${options.max_value})"
        initListener()
    }

    fun initListener() {
        btn_publish.setOnClickListener {
            // The first argument is fixed at 1, the quantity goes as an Int and the price as raw
            // text.
            mPresenter.postTransactions(1, edt_num.text.toString().toInt(), edt_price.text.toString())
        }
        edt_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edt: Editable) {
                // This is recomputed on every edit, so clearing either field disables publishing
                // again.
                btn_publish.isEnabled = edt.toString().length > 0 && edt_num.text.toString().length > 0
                //限制单价范围并最多保留两位小数；首字符为"."时删除。
                if (edt.length > 0) {
                    val s = edt.toString()
                    val posDot = s.indexOf(".")
                    if (posDot == 0) {
                        edt.delete(0, 1)
                    } else if (posDot < 0) {
                        // Without a dot the whole entry is compared with dotLeftInt. With max 100,
                        // typing "1005" exceeds it, so the last digit is dropped to give "100" and
                        // the error is shown.
                        if (edt.toString().toInt() > dotLeftInt) {
                            edt.delete(edt.length - 1, edt.length)
                            edt_price.setError("单价M${options.min_value}-M${options.max_value}", resources.getDrawable(R.mipmap.a01_haila))
                        } else if (s.length > dotLeftInt.toString().length) {
                            edt.delete(edt.length - 1, edt.length)
                        }

                    } else {
                        // Each check below ends the call: a delete has already run the watcher again
                        // on the new text, so s and posDot are stale after it.
                        if (s.toDouble() > options.max_value) {
                            // A value over max_value loses its first decimal digit. With max 100,
                            // "100.5" becomes "100."; with max 5, "53." has none left and keeps the
                            // error.
                            if (s.length > posDot + 1) edt.delete(posDot + 1, posDot + 2)
                            edt_price.setError("单价M${options.min_value}-M${options.max_value}", resources.getDrawable(R.mipmap.a01_haila))
                        } else if (s.toDouble() < options.min_value) {
                            // This only trims when a digit follows the dot, so an entry such as
                            // "0." below the minimum stays without an error.
                            if (s.length > posDot + 1) {
                                edt.delete(posDot + 1, posDot + 2)
                                edt_price.setError("单价M${options.min_value}-M${options.max_value}", resources.getDrawable(R.mipmap.a01_haila))
                            }
                        } else if ((s.length - 1) - posDot > 2) {
                            edt.delete(posDot + 3, posDot + 4)
                        }
                    }
                }
                // The total is refreshed after any trimming above, using the final field text.
                if (edt.isNotEmpty() && edt_num.text.isNotEmpty()) {
                    countTotalPrice()
                } else {
                    edt_total.text=""
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        edt_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                btn_publish.isEnabled = s.toString().length > 0 && edt_price.text.toString().length > 0
                if (s.isNotEmpty() && edt_price.text.isNotEmpty()) {
                    countTotalPrice()
                } else {
                    edt_total.text=""
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * This reads the application options once on first use, which is the hint setup in onCreate.
     */
    val options by lazy {
        BaseApplication.instance.option
    }

    /**
     * This is the integer part of max_value, used as the cap for dot-free input: max 99.9 gives
     * 99.
     */
    val dotLeftInt by lazy {
        options.max_value.toInt()
    }

    /**
     * The total is quantity times price times exchange_rate, computed with BigDecimal. For
     * example, quantity 3 and price 2.5 give 7.5 before the rate is applied.
     */
    fun countTotalPrice() {
        val bigNum = BigDecimal(edt_num.text.toString())
        val bigPrice = BigDecimal(edt_price.text.toString())
        val bigTotal = bigPrice.times(bigNum)
        val total = bigTotal.times(BigDecimal(options.exchange_rate))
        edt_total.text = total.toString()
    }


    override fun postTransactionsSuccess(data: BaseResponseBean<ContentBean>) {
        ToastUtils.showShort("发单成功")
        // This returns result code 286 to the launching activity before closing.
        setResult(286)
        finish()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }
}
