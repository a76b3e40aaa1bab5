/*
 * Callbacks that launchUI drives in order: onStart before the block, then onSuccess or onError,
 * and onComplete from a finally block. onComplete therefore runs even on cancellation, which skips
 * onError. loading is the state shared between onStart and onComplete.
 */
package com.ixbelix.ttdh.ui.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.ixbelix.ttdh.ui.ext.toastMessageLong
import com.ixbelix.ttdh.ui.helper.loadsir.ErrorCallback
import com.ixbelix.ttdh.ui.utils.Logger
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Shows a request's progress: a loading dialog while it runs, the error's message as a toast, the
 * success or error view of mLoadService, and the end of mRefreshLayout's refresh.
 */
class ApiObserver<T>(
    private val context: Context?,
    private val showLoading: Boolean = true,
    private val showErrorToast: Boolean = true,
    private val mLoadService: LoadService<*>? = null,
    private val mRefreshLayout: RefreshLayout? = null,
    private val noSuccess: (() -> Unit)? = null,
    private val onSuc: ((T) -> Unit)? = null
) {
    private var loading: Dialog? = null

    fun onStart() {
        // Without an Activity context no dialog is shown, and onComplete has nothing to dismiss.
        val activity = context as? Activity ?: return
        if (showLoading) loading = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            // The dialog cannot be cancelled by the user; only onComplete closes it.
            setCancelable(false)
            show()
        }
    }

    fun onSuccess(data: T) {
        mLoadService?.showSuccess()
        // onSuc receives the data and noSuccess runs right after it; neither runs on error.
        onSuc?.invoke(data)
        noSuccess?.invoke()
    }

    fun onError(e: Throwable) {
        Logger.e(e)
        mLoadService?.showCallback(ErrorCallback::class.java)
        // Only a non-null, non-empty message is toasted.
        if (showErrorToast) e.message?.takeIf { it.isNotEmpty() }?.toastMessageLong()
    }

    fun onComplete() {
        loading?.dismiss()
        // Both are called on every completion, whether the layout was refreshing or loading more.
        mRefreshLayout?.finishRefresh()
        mRefreshLayout?.finishLoadMore()
    }
}
