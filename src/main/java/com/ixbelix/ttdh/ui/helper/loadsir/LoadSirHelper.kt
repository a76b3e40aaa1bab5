package com.ixbelix.ttdh.ui.helper.loadsir

import android.content.Context
import android.view.View
import com.ixbelix.ttdh.ui.R
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class LoadingCallback : Callback() {
    override fun onCreateView() = R.layout.layout_loading

    override fun onReloadEvent(context: Context, view: View) = true
}

class ErrorCallback : Callback() {
    override fun onCreateView() = R.layout.layout_error
}

/**
 * Wraps this view in LoadSir's loading and error views; a tap on the error view calls onReload.
 */
fun View.registerLoadSir(onReload: () -> Unit): LoadService<*> = LoadSir.getDefault().register(this) { onReload() }
