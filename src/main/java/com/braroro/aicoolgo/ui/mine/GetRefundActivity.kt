/*
 * Builds a refund request screen with three controls: a reason text field prefilled with a
 * template, a tappable field that opens a bottom popup listing four refund reasons, and an OK
 * button whose enabled state both fields drive. Text watchers on the two fields switch btn_ok on
 * and off and show or hide the hint. The popup's adapter reads the same mList as the activity, so
 * a tap updates the selection flags, closes the popup and writes the chosen reason into
 * txt_select_refund, which then enables btn_ok. The presenter is only attached, and showErrorMsg
 * does nothing.
 */
package com.braroro.aicoolgo.ui.mine

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.GetRefundBean
import com.braroro.aicoolgo.mvp.GetRefundContract
import com.braroro.aicoolgo.mvp.GetRefundPresenter
import com.braroro.aicoolgo.utils.Utility
import com.braroro.aicoolgo.utils.WindowSizeUtil

import kotlinx.android.synthetic.main.mine_activity_getrefund.*

class GetRefundActivity : BaseInjectActivity<GetRefundPresenter>(),GetRefundContract.View{
    override fun getLayout(): Int {
        return R.layout.mine_activity_getrefund
    }

    override fun initInject() {
        activityComponent.inject(this)

    }

    override fun initPresenter() {
        // The !! throws if mPresenter is still null, so injection must have filled it before this
        // runs.
        mPresenter!!.attachView(this@GetRefundActivity)
    }

    override fun showErrorMsg(msg: String) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "申请退款"
        btn_back.visibility = View.VISIBLE
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true,0.2f)
        }.init()
        // The template is set before initListener adds the watcher, so this first setText does not
        // run the length check below.
        edt_reason.setText(resources.getString(R.string.getrefund_reason_txt))
        mList.add(GetRefundBean("不喜欢",false))
        // Only this entry starts flagged as selected, so the adapter highlights it the first time
        // the popup opens, before any tap has written a reason.
        mList.add(GetRefundBean("质量问题",true))
        mList.add(GetRefundBean("七天无理由",false))
        mList.add(GetRefundBean("其他",false))

        initListener()
    }



    fun initListener(){
        edt_reason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                txt_hint.visibility = View.INVISIBLE
                // Restore the template text once the input is shortened to 21 characters or fewer
                if(s.length<=21){
                    edt_reason.setText(resources.getString(R.string.getrefund_reason_txt))
                    // Puts the cursor at offset 21, after the restored template; setSelection
                    // throws if the template is shorter than 21 characters. The setText above runs
                    // this watcher again, which sets the hint and OK for the restored text, so s,
                    // the text before it, is not read below.
                    edt_reason.setSelection(21)
                    return

                }

                // Text that reaches this point is longer than 21 characters, so it trims to empty
                // only when it is all whitespace. In that case the hint shows, and OK is disabled
                // only if no reason is chosen. Any other text enables OK.
                if(s.trim().isEmpty()){
                    txt_hint.visibility = View.VISIBLE
                    if(txt_select_refund.text.isEmpty())
                        btn_ok.isEnabled = false

                }else
                    btn_ok.isEnabled = true

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        txt_select_refund.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                Utility.hideKeyboard(this@GetRefundActivity,edt_reason)
                initPopupWindow()
            }

        })
        txt_select_refund.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // OK follows whether a reason is chosen, replacing whatever the reason-text
                // watcher last set.
                btn_ok.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }



    // Builds a new popup and a new adapter on each call, so selection state lives only in mList.
    // The height is WindowSizeUtil.getHeight divided by 2.3 and truncated; for example, 2300 gives
    // 1000.
    fun initPopupWindow(){
        mPopupView = LayoutInflater.from(this)
            .inflate(R.layout.pop_refund, null)
        var rv = mPopupView?.findViewById<RecyclerView>(R.id.rv_refund)
        var txt_cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)
        reasonListPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, (WindowSizeUtil.getHeight(this) / 2.3).toInt())
        reasonListPop?.isTouchable = true
        reasonListPop?.isOutsideTouchable = true
        reasonListPop?.isFocusable = true
        // The background drawable is set together with isOutsideTouchable so that a tap outside
        // the popup dismisses it.
        reasonListPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        reasonListPop?.isClippingEnabled = false
        reasonListPop?.animationStyle = R.style.BottomAnimation
        reasonListPop?.showAtLocation(findViewById<View>(R.id.layout_refund), Gravity.BOTTOM, 0, 0)
        // Dims the whole activity window while the popup is open; the dismiss listener below sets
        // the alpha back to 1.
        backgroundAlpha(0.5f)
        updatePopupView()
        reasonListPop?.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                reasonListPop?.dismiss()
                backgroundAlpha(1f)
            }
        })

        txt_cancel?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                reasonListPop?.dismiss()

            }

        })
        // The new adapter reads the same mList, so selection flags set during earlier openings
        // carry over.
        mAdapter = GetRefundAdapter(mList)
        rv?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                reasonListPop?.dismiss()
              // Clears every flag except the tapped one, leaving exactly one entry selected; for
              // example, tapping position 3 flags only the last of the four.
              for(i in 0 until mList.size)
                  mList[i].isSelect = i == position
                // Writing the reason fires the txt_select_refund watcher, which enables OK.
                txt_select_refund.text = mList[position].reason
            }

        })

    }


    var mPopupView: View? = null
    var reasonListPop: PopupWindow? = null
    // Shared with every GetRefundAdapter built in initPopupWindow; onCreate fills it once with
    // four reasons.
    var mList =ArrayList<GetRefundBean>()
    var mAdapter: GetRefundAdapter?=null
    // Writing the attributes back through window.attributes is what applies the new alpha: 0.5
    // dims the window and 1 restores it.
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    private fun updatePopupView() {
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        if (mPopupView != null) {
            val rlContent =  mPopupView?.findViewById<FrameLayout>(R.id.rlContent)
            // Runs after the popup view is laid out and reads the display rotation at that moment;
            // in either landscape rotation the margins from the layout are left unchanged.
            mPopupView?.post(Runnable  {
                val defaultDisplay =
                    windowManager.defaultDisplay
               val  rotation = defaultDisplay.rotation
                // The cast throws if rlContent is missing or does not carry
                // FrameLayout.LayoutParams.
                val params = rlContent?.layoutParams as FrameLayout.LayoutParams
                // Keep the content above the navigation bar in portrait orientation
                if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
                    params.setMargins(0, 0, 0, navigationBarHeight)
                }
                rlContent.layoutParams = params
            })
        }

    }


}
