package com.braroro.aicoolgo.ui.mine

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.braroro.aicoolgo.BaseActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.utils.GlideUtils
import kotlinx.android.synthetic.main.mine_activity_showbigimg.*

/**
 * The pictures of extra "imgList" (web addresses or local files) full screen, one per page, with
 * an "n/m" counter. A tap closes the screen.
 */
class ShowBigImgActivity : BaseActivity() {
    // Callers send an ArrayList<String> as Serializable; an entry may be null.
    val imgList: List<String?> by lazy {
        (intent.getSerializableExtra("imgList") as? List<*>)?.map { it as String? } ?: emptyList()
    }

    override fun getLayout(): Int = R.layout.mine_activity_showbigimg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vp_bigimg.adapter = object : PagerAdapter() {
            override fun getCount(): Int = imgList.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val img = ImageView(this@ShowBigImgActivity)
                img.scaleType = ImageView.ScaleType.FIT_CENTER
                img.setOnClickListener { finish() }
                // Glide reads a path starting with "/" as a local file.
                GlideUtils.normalLoad(this@ShowBigImgActivity, imgList[position], R.mipmap.moren, img)
                container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return img
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        vp_bigimg.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }
        })
        showIndex(0)
    }

    fun showIndex(position: Int) {
        txt_img_index.text = if (imgList.isEmpty()) "" else "${position + 1}/${imgList.size}"
    }
}
