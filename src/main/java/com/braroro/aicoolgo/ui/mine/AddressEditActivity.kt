/*
 * Screen for adding or editing a delivery address. It fills the form from an optional
 * "addressBean" extra, builds a province/city/district tree from an asset JSON on a background
 * thread, and opens a three-level picker whose chosen district value becomes countyId. The OK
 * button sends that countyId and the form through the injected presenter. The "requestcode" extra
 * decides whether OK posts a new address or modifies the existing one, and which result code the
 * success callbacks return before finishing. The OK button is enabled only while all four text
 * fields are non-empty.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.bean.JsonBean
import com.braroro.aicoolgo.mvp.AddressBean
import com.braroro.aicoolgo.mvp.AddressBeanSelect
import com.braroro.aicoolgo.mvp.AddressContract
import com.braroro.aicoolgo.mvp.AddressPresenter
import com.braroro.aicoolgo.utils.GetJsonDataUtil
import java.io.Serializable
import kotlinx.android.synthetic.main.mine_activity_address_edit.*
import org.jetbrains.anko.doAsync
import org.json.JSONArray

class AddressEditActivity : BaseInjectActivity<AddressPresenter>(), AddressContract.View {

    override fun initInject() {
        activityComponent.inject(this)
    }


    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_address_edit
    }

    /**
     * The order matters here: addressBean must be read before setViewData uses it, and the
     * progress dialog is shown before the background load so that initProviceData can dismiss it
     * when the option lists are complete.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
        mImmersionBar.init()
        text_title.text = "收货地址"
        btn_back.visibility = View.VISIBLE
        if (intent.hasExtra("addressBean")) {
            addressBean = intent.getSerializableExtra("addressBean") as AddressBean
        }
        showProgressDialogCancelFalse()
        // initProviceData fills the option lists off the main thread, while setViewData and
        // initListener run at once on this thread.
        doAsync {
            initProviceData()
        }
        setViewData()
        initListener()
    }

    var addressBean: AddressBean? = null
    var isDefault: Int = 0
    //获取json生成的省市区
    private var options1Items: List<JsonBean> = ArrayList()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    private val options3Values = ArrayList<ArrayList<ArrayList<String>>>()
    /**
     * This stays empty until it is preset from addressBean or set by the picker. It goes back to
     * "" when the chosen city has no districts.
     */
    var countyId = ""
    /**
     * The value is read lazily from the intent and is 0 when absent. Codes 280 and 283 post a new
     * address, 271 modifies one, and any other value makes OK send nothing.
     */
    val requestcode by lazy { intent.getIntExtra("requestcode", 0) }
    fun setViewData() {
        if (addressBean != null) {
            edt_name.setText(addressBean!!.linkman)
            edt_phone.setText(addressBean!!.phone)
            countyId = addressBean!!.countyId
            txt_addr_select.text = addressBean!!.province + addressBean!!.city + addressBean!!.county
            edt_addr_detail.setText(addressBean!!.details)
            // The server flag is the string "1". Any other value leaves the box unchecked.
            cb_addr.isChecked = "1" == addressBean!!.isDefault
        }
    }

    fun initListener() {
        txt_addr_select.setOnClickListener {
            showPickerView()
        }
        btn_ok.setOnClickListener {
            // The checkbox is converted to the Int 1 or 0 that both presenter calls expect.
            if (cb_addr.isChecked) {
                isDefault = 1
            } else {
                isDefault = 0
            }
            if (requestcode == 280) {
                mPresenter.postAddresses(countyId, edt_addr_detail.text.toString().trim(), "", edt_name.text.toString(), edt_phone.text.toString(), isDefault)
            } else {
                if (271 == requestcode) {
                    // When no addressBean was passed in, the id sent is an empty string.
                    mPresenter.modifyAddress(countyId, edt_addr_detail.text.toString().trim(), "", edt_name.text.toString(), edt_phone.text.toString(), isDefault, addressBean?.id?:"")
                } else if (283 == requestcode) {
                    mPresenter.postAddresses(countyId, edt_addr_detail.text.toString().trim(), "", edt_name.text.toString(), edt_phone.text.toString(), isDefault)
                }
            }
        }

        // All four watchers apply the same rule: each uses s for its own field and reads the other
        // three directly. For example, name "A" with an empty phone disables OK. They are attached
        // after setViewData, so prefilled text does not go through them, and the button state
        // changes only on the next edit.
        edt_name.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btn_ok.isEnabled = s.toString().length > 0 && edt_phone.text.toString().length > 0 && txt_addr_select.text.toString().length > 0 && edt_addr_detail.text.toString().length > 0
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })
        edt_phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btn_ok.isEnabled = s.toString().length > 0 && edt_name.text.toString().length > 0 && txt_addr_select.text.toString().length > 0 && edt_addr_detail.text.toString().length > 0
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })
        // The picker sets this text, so picking a region also re-checks the button rule.
        txt_addr_select.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btn_ok.isEnabled = s.toString().length > 0 && edt_phone.text.toString().length > 0 && edt_name.text.toString().length > 0 && edt_addr_detail.text.toString().length > 0
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })
        edt_addr_detail.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btn_ok.isEnabled = s.toString().length > 0 && edt_phone.text.toString().length > 0 && edt_name.text.toString().length > 0 && txt_addr_select.text.toString().length > 0
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })
    }

    /**
     * The picker reads the lists built by initProviceData. Its callback turns the three selected
     * positions into display text and countyId.
     */
    private fun showPickerView() {
        //条件选择器
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx =
                if (options1Items.size > 0) 
                    options1Items[options1].getPickerViewText() 
                else 
                    ""
            val tx2 =
                if (options2Items.size > 0 && options2Items[options1].size > 0) 
                    options2Items[options1][option2] 
                else 
                    ""
            val tx3 =
                if (options2Items.size > 0 &&
                        options3Items[options1].size > 0 &&
                        options3Items[options1][option2].size > 0
                ){
                    countyId = options3Values[options1][option2][options3]
                    options3Items[options1][option2][options3]}
                else {
                    countyId = ""
                    ""
                }

            // The names are joined with no separator, the same way setViewData joins the stored
            // province, city and county.
            txt_addr_select.text = tx + tx2 + tx3
        })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(18)
            .isDialog(true)
            .build()
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
        // After show, the dialog container is resized to full width and pinned to the bottom, with
        // a slide animation and a light dim.
        val mDialog = pvOptions.dialog;
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            );
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvOptions.dialogContainerLayout.layoutParams = params;
            val dialogWindow = mDialog.window;
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    /**
     * The loop walks each province's children (cities) and grandchildren (districts). It adds
     * names and values in the same order, so every index in options3Items matches the same index
     * in options3Values.
     */
    fun initProviceData() {
        val JsonData = GetJsonDataUtil().getJson(this, "geonames.json") //获取assets目录下的json文件数据
        options1Items = parseData(JsonData)
        for (i in options1Items.indices) {
            val options2Valuess = ArrayList<String>()//该省的城市列表（第二级）
            // This local list has the same name as the field. It is appended to the field through
            // this.options3Values below.
            val options3Values = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）
            val options3Valuess = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）
            for (c in options1Items[i].children.indices) {//遍历该省份的所有单位
                options2Valuess.add(options1Items[i].children[c].text)//添加该省所有单位
                val optionsValuess = ArrayList<String>()
                val optionsValues = ArrayList<String>()
                for (c1 in options1Items[i].children[c].children.indices) {
                    optionsValuess.add(options1Items[i].children[c].children[c1].text)
                    optionsValues.add(options1Items[i].children[c].children[c1].value)
                }// 添加该单位所有地区
                options3Valuess.add(optionsValuess)
                options3Values.add(optionsValues)
            }
            options2Items.add(options2Valuess)
            options3Items.add(options3Valuess)
            this.options3Values.add(options3Values)
        }
        dismissProgressDialog()
    }

    /**
     * Each element of the JSON array is turned into a JsonBean with Gson. If any step throws, a
     * toast is shown and the entries parsed before the failure are still returned, which may be an
     * empty list.
     */
    fun parseData(result: String): ArrayList<JsonBean> {
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("省市区解析失败")
        }
        return detail
    }

    /**
     * For 280 the caller gets result 281 with an AddressBeanSelect. It carries the name, the
     * phone, the region text joined with the detail text, and the id from the server. Every other
     * post, including code 283, returns 284 with no data.
     */
    override fun postAddressSuccess(data: AddressBean) {
        if (requestcode == 280) {
            val intent = Intent()
            val receiverBean = AddressBeanSelect(edt_name.text.toString(), edt_phone.text.toString(), txt_addr_select.text.toString() + edt_addr_detail.text.toString(), data.id)
            intent.putExtra("receiverBean", receiverBean as Serializable)
            setResult(281, intent)
        } else {
            setResult(284)
        }
        finish()
    }

    /**
     * A successful modify returns result 272 without data and closes the screen.
     */
    override fun modifyAddressSuccess() {
        setResult(272)
        finish()
    }

    override fun showErrorMsg(msg: String) {

    }
}
