/*
 * Small app-wide helpers: a window setting that lets content draw under a clear status bar, error
 * logging under one tag, a key-value store kept in private preferences, Glide loads into image
 * views, and a grid layout manager that never scrolls vertically by itself.
 */
package com.ixbelix.ttdh.ui.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixbelix.ttdh.App
import com.ixbelix.ttdh.ui.ext.dp

object Utils {
    /**
     * Lays the activity's content under a transparent status bar.
     */
    @Suppress("DEPRECATION")
    fun invasionStatusBar(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN lets content run under the status bar and LAYOUT_STABLE keeps insets
        // steady when bars show or hide, so top views must leave room for the bar themselves.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}

object Logger {
    fun e(message: Any?) {
        if (message is Throwable) Log.e("ttdh", message.message, message) else Log.e("ttdh", message.toString())
    }
}

object SPUtils {
    /**
     * A getter rather than a stored field, so each call asks App.context for the file, and
     * App.context must be ready before the first read or write.
     */
    private val sp get() = App.context.getSharedPreferences("ttdh", Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean = false) = sp.getBoolean(key, default)

    fun getString(key: String, default: String = "") = sp.getString(key, default) ?: default

    /**
     * Booleans keep their type; any other value is stored as its toString text and comes back only
     * through getString, written asynchronously by apply.
     */
    fun put(key: String, value: Any) = sp.edit().apply {
        if (value is Boolean) putBoolean(key, value) else putString(key, value.toString())
    }.apply()
}

object GlideUtils {
    fun intoView(context: Context, resId: Int, view: ImageView) {
        Glide.with(context).load(resId).into(view)
    }

    fun intoRoundedCorners(context: Context, url: String?, view: ImageView, radius: Int) {
        Glide.with(context).load(url).transform(RoundedCorners(radius.dp)).into(view)
    }
}

/**
 * A grid that does not scroll itself, so it shows all its rows inside a scrolling page.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun canScrollVertically() = false
}

typealias FragmentChangeManager = com.flyco.tablayout.utils.FragmentChangeManager
