// Stand-in for LoadSir (not served by the Maven registry): wraps a view in a frame and switches between state views.
package com.kingja.loadsir.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback

class LoadService<T> internal constructor(
    private val sir: LoadSir,
    private val target: View,
    private val listener: Callback.OnReloadListener
) {
    private val frame = FrameLayout(target.context)
    private val views = HashMap<Class<out Callback>, View>()
    var currentCallback: Class<out Callback> = SuccessCallback::class.java
        private set

    init {
        (target.parent as? ViewGroup)?.let { parent ->
            val index = parent.indexOfChild(target)
            val lp = target.layoutParams
            parent.removeViewAt(index)
            parent.addView(frame, index, lp)
        }
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        frame.addView(target, FrameLayout.LayoutParams(match, match))
        showCallback(sir.defaultCallback ?: SuccessCallback::class.java)
    }

    fun showCallback(cls: Class<out Callback>) {
        val shown = if (cls == SuccessCallback::class.java) target else views.getOrPut(cls) { inflate(cls) }
        for (i in 0 until frame.childCount) {
            val child = frame.getChildAt(i)
            child.visibility = if (child === shown) View.VISIBLE else View.INVISIBLE
        }
        currentCallback = cls
    }

    fun showSuccess() = showCallback(SuccessCallback::class.java)

    private fun inflate(cls: Class<out Callback>): View {
        // Showing a callback that was not added throws IllegalStateException here, where LoadSir
        // throws IllegalArgumentException.
        val cb = sir.callbacks.firstOrNull { it.javaClass == cls }
            ?: throw IllegalStateException("LoadSir: ${cls.name} was not added with addCallback")
        val v = LayoutInflater.from(frame.context).inflate(cb.onCreateView(), frame, false)
        v.setOnClickListener { if (!cb.onReloadEvent(v.context, v)) listener.onReload(v) }
        frame.addView(v)
        return v
    }
}
