/*
 * Two-pane category screen. The left list shows top-level ClassBean categories, and the right
 * three-column grid shows the Children of the selected one. onCreate asks the presenter for
 * categories, and getCategoriesSuccess fills mList, marks the first category checked and loads its
 * children. Tapping a left item moves the check mark and swaps the grid contents. Tapping a grid
 * item opens GoodListActivity for that child, and the search box opens SearchActivity.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.Children
import com.braroro.aicoolgo.mvp.ClassBean
import com.braroro.aicoolgo.mvp.ClassesContract
import com.braroro.aicoolgo.mvp.ClassesPresenter
import kotlinx.android.synthetic.main.shoppingmall_activity_classes.*

import java.util.ArrayList

class ClassesActivity : BaseInjectActivity<ClassesPresenter>(),
    ClassesContract.View {

    override fun getLayout() = R.layout.shoppingmall_activity_classes

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Created lazily on first use. Both adapters wrap mList and mChildList directly, so those
     * lists must be changed in place and followed by a notify call.
     */
    val mLeftAdapter by lazy {
        ClassesLeftAdapter(mList)
    }

    val mRightAdapter by lazy {
        ClassesRightAdapter(mChildList)
    }


    var mList = ArrayList<ClassBean>()
    var mChildList: ArrayList<Children> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            init()
        }

        text_title.text = "分类"
        btn_back.visibility = View.VISIBLE

        // Issued before the adapters are attached. Because they wrap the same lists, data that
        // arrives first is still shown once the adapters are set.
        mPresenter.getCategories()

        //左边菜单
        rv_class_left.adapter = mLeftAdapter

        //设置右边布局
        val layoutManager = GridLayoutManager(this, 3)
        rv_class_right.layoutManager = layoutManager
        rv_class_right.adapter = mRightAdapter

        initListener()

    }

    fun initListener() {
        mLeftAdapter.setOnItemClickListener { _, _, position ->
            for (i in 0 until mList.size) {
                if (i == position) {
                    mList[i].isCheck = true
                } else {
                    mList[i].isCheck = false
                }
            }
            mLeftAdapter.notifyDataSetChanged()
            mChildList.clear()
            mChildList.addAll(mList[position].children)
            mRightAdapter.notifyDataSetChanged()
        }

        mRightAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, GoodListActivity::class.java)
            intent.putExtra("searchContent", "")
            intent.putExtra("searchFrom", 2)
            // Sends an empty search text together with the tapped child's name and id.
            intent.putExtra("title", mChildList[position].name)
            intent.putExtra("categoryId", mChildList[position].id)
            startActivity(intent)
        }

        txt_search.setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)
        }
    }

    override fun getCategoriesSuccess(list: List<ClassBean>) {
        mList.clear()
        mList.addAll(list)
        // With no categories, nothing is selected and the adapters are not notified.
        if (mList.size > 0) {
            mList[0].isCheck = true
            mChildList.addAll(mList[0].children)
            mLeftAdapter.notifyDataSetChanged()
            mRightAdapter.notifyDataSetChanged()
        }

    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

}
