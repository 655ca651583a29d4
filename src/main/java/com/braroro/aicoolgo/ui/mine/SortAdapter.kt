package com.braroro.aicoolgo.ui.mine

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.bean.LogisticsData

/**
 * Logistics companies sorted by initial letter; the first company of each letter carries the
 * letter as a header. The list is kept by reference (the screen fills it after construction).
 */
class SortAdapter(val context: Context, val list: ArrayList<LogisticsData>) :
        RecyclerView.Adapter<SortAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_activity_selectlogistics_item, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // The list is sorted, so a letter starts where it differs from the row above.
        if (position == 0 || list[position - 1].letters != item.letters) {
            holder.letter.visibility = View.VISIBLE
            holder.letter.text = item.letters
        } else {
            holder.letter.visibility = View.GONE
        }
        holder.name.text = item.name
        holder.name.setOnClickListener { v -> mOnItemClickListener?.onItemClick(v, holder.adapterPosition) }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val letter: TextView = view.findViewById(R.id.txt_letter)
        val name: TextView = view.findViewById(R.id.txt_logistics_name)
    }
}
