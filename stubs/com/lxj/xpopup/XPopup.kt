// Stand-in for XPopup (not served by the Maven registry): builder that collects options for a bottom list popup.
package com.lxj.xpopup

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

object XPopup {
    class Builder(private val context: Context?) {
        private var lifecycle: Lifecycle? = null
        private var radius = 0
        private var destroyOnDismiss = false
        private var maxHeight = 0

        fun customHostLifecycle(lifecycle: Lifecycle) = apply { this.lifecycle = lifecycle }

        fun borderRadius(radius: Int) = apply { this.radius = radius }

        fun isDestroyOnDismiss(b: Boolean) = apply { destroyOnDismiss = b }

        fun maxHeight(h: Int) = apply { maxHeight = h }

        /**
         * Only this full form exists here; XPopup also has shorter asBottomList overloads, such as
         * one taking title, data and listener.
         */
        fun asBottomList(
            title: CharSequence,
            data: Array<String>,
            iconIds: IntArray?,
            checkedPosition: Int,
            selectListener: OnSelectListener,
            bindLayoutId: Int,
            bindItemLayoutId: Int
        ) = BottomListPopupView(
            checkNotNull(context) { "XPopup.Builder needs a non-null Context" },
            lifecycle, radius, destroyOnDismiss, maxHeight, title, data, iconIds, checkedPosition,
            selectListener, bindLayoutId, bindItemLayoutId
        )
    }
}
