/*
 * Shows the logistics company names from a string array resource and returns the one the user taps
 * to the calling screen. Each name is tagged with the uppercase first letter of its pinyin, or "#"
 * when that letter is not A–Z, and the list is sorted with PinyinComparator. onCreate fills and
 * sorts mSortList, and the SortAdapter is built on that list. A tap puts the name at the clicked
 * position of mSortList into the "logistics_name" extra, sets result code 277 and finishes.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.bean.LogisticsData
import com.braroro.aicoolgo.utils.PinyinComparator
import com.braroro.aicoolgo.utils.PinyinUtils
import java.util.Collections

class SelectLogisticsActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.mine_activity_selectlogistics
    var mList = ArrayList<LogisticsData>()
    var mAdappter: SortAdapter? = null
    private lateinit var mComparator: PinyinComparator
    var mSortList = ArrayList<LogisticsData>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            init()
        }
        findViewById<TextView>(R.id.text_title).text = "选择物流公司"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        mAdappter = SortAdapter(this, mSortList)
        mComparator = PinyinComparator()

        // filledData builds a new tagged list that is appended here, so the sort below and the
        // click lookup both work on the filled list.
        mSortList.addAll(filledData(resources.getStringArray(R.array.date)))

        // 根据a-z进行排序源数据
        Collections.sort(mSortList, mComparator)
        findViewById<RecyclerView>(R.id.rv_logistics).apply {
            adapter = mAdappter
        }
        mAdappter?.setOnItemClickListener(object : SortAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent()
                // The position indexes mSortList directly, so this relies on the adapter showing
                // the items in the same sorted order.
                intent.putExtra("logistics_name", mSortList.get(position).name)
                this@SelectLogisticsActivity.setResult(277, intent)
                this@SelectLogisticsActivity.finish()
            }
        })
    }

    /**
     * 为RecyclerView填充数据
     */
    private fun filledData(date: Array<String>): List<LogisticsData> {
        val mSortList = ArrayList<LogisticsData>()

        for (i in date.indices) {
            val sortModel = LogisticsData(date[i], "")
            // 汉字转换成拼音
            val pinyin = PinyinUtils.getPingYin(date[i])
            // Only the first pinyin character matters: a name whose pinyin starts with "s" gets
            // "S", and one whose first character is a digit gets "#".
            val sortString = pinyin.substring(0, 1).toUpperCase()

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches(Regex("[A-Z]"))) {
                sortModel.letters = sortString.toUpperCase()
            } else {
                sortModel.letters = "#"
            }

            mSortList.add(sortModel)
        }
        return mSortList

    }
}
