/*
 * Binds MineGridBean entries to a grid, each cell showing the item's drawable resource img and its
 * name.
 */
package com.braroro.aicoolgo.ui.mine

import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.bean.MineGridBean

/**
 * The entry grid of 我的: one icon with its label per cell.
 */
class MineGridAdapter(val activity: FragmentActivity?, val list: ArrayList<MineGridBean>) : BaseAdapter() {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused as is; otherwise one is inflated from the activity, or from
        // the parent's context when activity is null.
        val view = convertView ?: LayoutInflater.from(activity ?: parent!!.context)
                .inflate(R.layout.mine_grid_item, parent, false)
        val item = list[position]
        // The views are looked up on each bind, as no holder is kept.
        view.findViewById<ImageView>(R.id.img_grid).setImageResource(item.img)
        view.findViewById<TextView>(R.id.txt_grid_name).text = item.name
        return view
    }
}
