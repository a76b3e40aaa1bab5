/*
 * RecyclerView adapter base: each row's binding is inflated through inflateBinding from the
 * subclass's ViewBinding type argument and handed to the abstract onBindViewHolder with its item.
 * setDatas replaces datas after passing a copy through newDatas, then redraws everything.
 * setViewClick wires row taps to subOnClickAdapter first and then to the listener.
 * BaseSignCheckAdapter overrides that hook for single choice.
 */
package com.ixbelix.ttdh.ui.base

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixbelix.ttdh.ui.listener.OnCheckBean

abstract class BaseRecyclerAdapter<VB : ViewBinding, T> : RecyclerView.Adapter<BaseRecyclerAdapter.Holder<VB>>() {
    var datas: MutableList<T> = ArrayList()

    /**
     * Told of every click that setViewClick binds, with the row's position.
     */
    var onClickAdapterListenter: ((View, Int) -> Unit)? = null

    class Holder<VB : ViewBinding>(val vb: VB) : RecyclerView.ViewHolder(vb.root)

    /**
     * The JvmName avoids a clash with the datas property's setter, which has the same JVM
     * signature.
     */
    @SuppressLint("NotifyDataSetChanged")
    @JvmName("setDataList")
    fun setDatas(list: List<T>) {
        /**
         * toMutableList copies, so later changes to the caller's list do not reach the adapter.
         */
        datas = newDatas(list.toMutableList())
        notifyDataSetChanged()
    }

    /**
     * Lets a subclass adjust a new list before it is shown.
     */
    open fun newDatas(datas: MutableList<T>): MutableList<T> = datas

    fun getItem(position: Int): T = datas[position]

    open fun remove(index: Int) {
        datas.removeAt(index)
        notifyItemRemoved(index)
        // Rows after the removed one rebind, because setViewClick captured their old positions.
        // Removing index 2 of 5 leaves 4 rows and rebinds 2.
        notifyItemRangeChanged(index, datas.size - index)
    }

    /**
     * Renamed on the JVM because the property setter already has this signature.
     */
    @JvmName("setOnClickAdapterListener")
    fun setOnClickAdapterListenter(listener: (View, Int) -> Unit) {
        onClickAdapterListenter = listener
    }

    /**
     * position is captured at bind time, which is why remove rebinds the rows that shift.
     */
    fun setViewClick(position: Int, vararg views: View) = views.forEach { view ->
        view.setOnClickListener {
            subOnClickAdapter(it, position)
            onClickAdapterListenter?.invoke(it, position)
        }
    }

    /**
     * Compiles to the same JVM signature as setViewClick(Int, vararg View), hence the JvmName.
     */
    @JvmName("setViewClickAt")
    fun Int.setViewClick(vararg views: View) = setViewClick(this, *views)

    /**
     * Tags the views with a value of the caller's, e.g. which of several grids they belong to.
     */
    fun Int.setViewClickValue(vararg views: View) = views.forEach { it.tag = this }

    open fun subOnClickAdapter(v: View, position: Int) {}

    abstract fun onBindViewHolder(vb: VB, bean: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<VB> =
        Holder(inflateBinding(javaClass, LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: Holder<VB>, position: Int) = onBindViewHolder(holder.vb, datas[position], position)

    override fun getItemCount(): Int = datas.size
}

/**
 * Single choice: a tap checks that row only.
 */
abstract class BaseSignCheckAdapter<VB : ViewBinding, T : OnCheckBean> : BaseRecyclerAdapter<VB, T>() {
    val check: T
        get() = datas.first { it.check }

    @SuppressLint("NotifyDataSetChanged")
    override fun subOnClickAdapter(v: View, position: Int) {
        // Every other row is unchecked, and the whole list is redrawn.
        datas.forEachIndexed { index, bean -> bean.check = index == position }
        notifyDataSetChanged()
    }
}
