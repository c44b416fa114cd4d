/*
 * A vlayout DelegateAdapter section of exactly one row, laid out by its own LinearLayoutHelper,
 * that inflates layoutId and shows it without binding.
 */
package com.calletro.card.lingqi.app.android.biz.base

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

/**
 * One row showing the layout layoutId as it is. The layout id is also the view type, so rows
 * of different layouts never share recycled holders under DelegateAdapter's consistent types.
 */
open class LinearAdapter(val layoutId: Int) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper? = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {}

    /**
     * Nothing to bind: the row shows the layout as inflated. The class is open, so subclasses can
     * override this.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun getItemViewType(position: Int): Int = layoutId

    /**
     * Always 1, whatever the layout.
     */
    override fun getItemCount(): Int = 1
}
