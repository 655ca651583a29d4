/*
 * Binds the goods list to a grid. A cell is inflated only when no recycled view is given, and its
 * ViewHolder is kept in the view's tag.
 */
package com.braroro.aicoolgo.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.bean.GoodsData
import com.braroro.aicoolgo.utils.GlideUtils
import com.braroro.aicoolgo.utils.WindowSizeUtil

/**
 * 功能：首页推荐商品 adapter. Two cells to a row: picture, name, price in sweat and sold count.
 * The list is kept by reference, so the owner changes it and calls notifyDataSetChanged().
 */
class HomeAdapter(val context: Context?, val list: ArrayList<GoodsData>) : BaseAdapter() {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            // With no context given, the parent's context is used; the parent must then be
            // non-null.
            view = LayoutInflater.from(context ?: parent!!.context).inflate(R.layout.home_grid_item, parent, false)
            holder = ViewHolder(view)
            // The picture is as high as the column is wide.
            val columnWidth = (parent as? GridView)?.columnWidth ?: 0
            // The column width is 0 when the parent is not a GridView; the picture then takes half
            // the screen width, e.g. 540 px on a 1080 px wide screen. Height is set only at
            // inflation, so a recycled cell keeps it.
            holder.img.layoutParams.height = if (columnWidth > 0) columnWidth else WindowSizeUtil.getWidth(view.context) / 2
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val item = list[position]
        // Every bind reloads the picture, since a recycled cell still shows the previous item's
        // picture until then.
        GlideUtils.normalLoad(context, item.img, R.mipmap.moren, holder.img)
        holder.name.text = item.name
        holder.price.text = item.discountPrice
        holder.sales.text = "已售" + item.sellNum
        return view
    }

    /**
     * The four views are looked up once per inflated cell and reused on later binds.
     */
    class ViewHolder(view: View) {
        val img: ImageView = view.findViewById(R.id.img_good)
        val name: TextView = view.findViewById(R.id.txt_good_name)
        val price: TextView = view.findViewById(R.id.txt_good_price)
        val sales: TextView = view.findViewById(R.id.txt_sales_num)
    }
}
