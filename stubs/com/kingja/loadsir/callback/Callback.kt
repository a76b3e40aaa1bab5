// Stand-in for LoadSir (not served by the Maven registry): a state view (loading, error, ...) given by a layout id.
package com.kingja.loadsir.callback

import android.content.Context
import android.view.View

abstract class Callback {
    abstract fun onCreateView(): Int

    open fun onReloadEvent(context: Context, view: View): Boolean = false

    fun interface OnReloadListener {
        fun onReload(v: View)
    }
}
