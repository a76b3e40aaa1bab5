// Stand-in for LoadSir (not served by the Maven registry): holds the registered state views and wraps targets.
package com.kingja.loadsir.core

import android.view.View
import com.kingja.loadsir.callback.Callback

class LoadSir private constructor(
    internal val callbacks: List<Callback>,
    internal val defaultCallback: Class<out Callback>?
) {
    /**
     * Only a View can be wrapped here, while LoadSir's register also accepts an Activity.
     */
    fun register(target: View, onReloadListener: Callback.OnReloadListener): LoadService<Any> =
        LoadService(this, target, onReloadListener)

    class Builder {
        private val callbacks = mutableListOf<Callback>()
        private var defaultCallback: Class<out Callback>? = null

        fun addCallback(callback: Callback) = apply { callbacks += callback }

        fun setDefaultCallback(cls: Class<out Callback>) = apply { defaultCallback = cls }

        fun commit() {
            instance = LoadSir(callbacks.toList(), defaultCallback)
        }
    }

    companion object {
        @Volatile
        private var instance = LoadSir(emptyList(), null)

        @JvmStatic
        fun beginBuilder() = Builder()

        @JvmStatic
        fun getDefault() = instance
    }
}
