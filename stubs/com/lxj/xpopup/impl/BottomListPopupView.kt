// Stand-in for XPopup (not served by the Maven registry): bottom Dialog listing strings in the caller's layouts.
package com.lxj.xpopup.impl

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.interfaces.OnSelectListener

class BottomListPopupView internal constructor(
    private val context: Context,
    private val host: Lifecycle?,
    private val radius: Int,
    private val destroyOnDismiss: Boolean,
    private val maxHeight: Int,
    private val title: CharSequence,
    private val data: Array<String>,
    private val iconIds: IntArray?,
    private val checked: Int,
    private val listener: OnSelectListener,
    private val layoutId: Int,
    private val itemLayoutId: Int
) {
    private var dialog: Dialog? = null
    private val observer = LifecycleEventObserver { _, e ->
        if (e == Lifecycle.Event.ON_DESTROY) {
            dismiss()
            destroy()
        }
    }

    fun show() {
        if (host?.currentState == Lifecycle.State.DESTROYED) return
        host?.addObserver(observer)
        (dialog ?: build().also { dialog = it }).show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    private fun destroy() {
        host?.removeObserver(observer)
        dialog = null
    }

    private fun build(): Dialog {
        val max = maxHeight
        val box = object : FrameLayout(context) {
            override fun onMeasure(w: Int, h: Int) {
                val cap = if (MeasureSpec.getMode(h) == MeasureSpec.UNSPECIFIED) max else minOf(MeasureSpec.getSize(h), max)
                super.onMeasure(w, if (max > 0) MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST) else h)
            }
        }
        LayoutInflater.from(context).inflate(layoutId, box, true)
        box.find<TextView>("tv_title")?.text = title
        box.find<View>("tv_cancel")?.setOnClickListener { dismiss() }
        box.find<RecyclerView>("recyclerView")?.let {
            if (it.layoutManager == null) it.layoutManager = LinearLayoutManager(context)
            it.adapter = Rows()
        }
        val r = radius.toFloat()
        // A plain Dialog pinned to the bottom, without the slide-up animation XPopup gives its
        // bottom popups.
        return Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(box)
            setOnDismissListener { if (destroyOnDismiss) destroy() }
            window?.apply {
                setBackgroundDrawable(GradientDrawable().apply {
                    setColor(Color.WHITE)
                    cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
                })
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    private fun <T : View> View.find(name: String): T? =
        findViewById<T>(context.resources.getIdentifier(name, "id", context.packageName))

    private inner class Rows : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = data.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView
            val tv = (row.find<View>("tv_text") ?: row) as? TextView
            tv?.text = data[position]
            iconIds?.getOrNull(position)?.let { tv?.setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
            // The checked row is only marked selected, whereas XPopup also colors its text and
            // shows a check mark.
            row.isSelected = position == checked
            row.setOnClickListener {
                dismiss()
                listener.onSelect(position, data[position])
            }
        }
    }
}
