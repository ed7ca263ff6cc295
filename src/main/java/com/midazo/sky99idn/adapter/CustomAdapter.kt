/*
 * Feeds UserModel entries to an adapter-driven widget, rendering each name in one layout for the
 * selected item and a separate layout for drop-down rows. Each view method inflates a row only
 * when no recycled row is offered, caches its TextView in a holder stored in the view tag, then
 * writes the name at the given position.
 */
package com.midazo.sky99idn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.midazo.sky99idn.R

class CustomAdapter (val mContext: Context, val mData:ArrayList<UserModel>):
BaseAdapter(){

    private val mInflate: LayoutInflater

    init {
        mInflate = LayoutInflater.from(mContext)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View
        val viewHolder: ViewHolder

        if (convertView == null) {
            view = mInflate.inflate(R.layout.view_custom_item,parent,false)
            viewHolder=ViewHolder(view)
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }

        view.tag=viewHolder
        // Indexing mData throws for a position outside 0 until mData.size, the range getCount
        // reports.
        viewHolder.tvUsernames.setText(mData[position].name)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View
        val viewHolder: DropdownViewHolder

        if (convertView == null) {
            view = mInflate.inflate(R.layout.view_custom_drop_down_item,parent,false)
            viewHolder=DropdownViewHolder(view)
        } else {
            view = convertView
            viewHolder = convertView.tag as DropdownViewHolder
        }

        view.tag=viewHolder
        viewHolder.tvUsernamed.setText(mData[position].name)
        return view
    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    override fun getItemId(position: Int): Long {
        // Position doubles as the id, so ids shift when items are inserted or removed.
        return position.toLong()
    }

    override fun getCount(): Int {
        // The count reads mData directly, so after changing the list callers need
        // notifyDataSetChanged for the widget to redraw.
        return mData.size
    }

    class ViewHolder{
        var tvUsernames: TextView
        constructor(view: View) {
            tvUsernames = view.findViewById(R.id.tvUsernames)
        }
    }

    class DropdownViewHolder{
        var tvUsernamed: TextView
        constructor(view: View) {
            tvUsernamed = view.findViewById(R.id.tvUseramed)
        }
    }


}
