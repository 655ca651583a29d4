/*
 * Adapter for a grid of chosen images. Each cell loads an http or https path through Glide and
 * otherwise shows the item's in-memory bitmap. Both sides of each cell are sized to the screen
 * width divided by 3.5. The delete icon is hidden on the position equal to the last index of
 * Bimp.tempSelectBitmap, not the last index of datas. Image and delete taps are forwarded with
 * their position to an optional OnItemClick.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.pictures.Bimp
import com.braroro.aicoolgo.pictures.ImageItem
import com.braroro.aicoolgo.utils.GlideUtils
import com.braroro.aicoolgo.utils.WindowSizeUtil
import java.util.ArrayList

class ReturnMsgImageAdapter(val context: Context,
                            val datas: ArrayList<ImageItem>) : BaseAdapter() {


    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return datas.size
    }

    /**
     * A recycled convertView reuses the ViewHolder kept in its tag, so findViewById runs only when
     * a cell is first inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_add_geidview_img, null)
            holder = ViewHolder()
            holder.img = convertView.findViewById(R.id.post_image)
            holder.delImg = convertView
                    .findViewById(R.id.del_img)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // the last selected slot shows no delete icon
        if (position == Bimp.tempSelectBitmap.size - 1) {
            holder.delImg?.visibility = View.GONE
        } else {
            holder.delImg?.visibility = View.VISIBLE
        }
        val url = datas[position].imagePath
        // Only paths starting with "http:" or "https:" load through Glide; any other path, empty or
        // null, shows the item's bitmap.
        if (url != null && url.isNotEmpty() && (url.startsWith("http:") || url.startsWith("https:"))) {
            GlideUtils.normalLoad(context, url, R.mipmap.moren, holder.img)
        } else {
            holder.img?.setImageBitmap(datas[position].bitmap)
        }
        val mParams = holder.img?.layoutParams
        // The existing params object is changed in place. For example, a width of 1080 gives 1080
        // / 3.5 = 308.57, truncated to 308 pixels for both width and height.
        mParams?.width = (WindowSizeUtil.getWidth(context) / 3.5).toInt()
        mParams?.height = (WindowSizeUtil.getWidth(context) / 3.5).toInt()
        // Listeners are set again on every bind so that a recycled cell reports its current
        // position. The taps do nothing while mClick is null.
        holder.img?.setOnClickListener { v -> if (mClick != null) mClick!!.imageClick(v, position) }
        holder.delImg?.setOnClickListener { v -> if (mClick != null) mClick!!.delClick(v, position) }
        return convertView!!
    }

    var mClick: OnItemClick? = null

    fun setItemClickListener(click: OnItemClick) {
        this.mClick = click
    }

    interface OnItemClick {
        fun imageClick(view: View, pos: Int)

        fun delClick(view: View, pos: Int)
    }

    inner class ViewHolder {
        var img: ImageView? = null
        var delImg: ImageView? = null
    }

}
