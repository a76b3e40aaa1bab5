/*
 * Small helpers for screens: copying to the clipboard, reading a TextView's text, converting dp to
 * pixels, showing the LoadSir loading view, and long toasts. Toasts use App.context, so
 * App.onCreate must have run first. TabData builds the entries that tabData hands to a
 * CommonTabLayout.
 */
package com.ixbelix.ttdh.ui.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.widget.TextView
import android.widget.Toast
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.ixbelix.ttdh.App
import com.ixbelix.ttdh.ui.helper.loadsir.LoadingCallback
import com.kingja.loadsir.core.LoadService

fun Context.clipboard(text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(text, text))
}

fun TextView.getValue(): String = text.toString()

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun LoadService<*>.showLoadingCallback() = showCallback(LoadingCallback::class.java)

fun String.toastMessageLong() = Toast.makeText(App.context, this, Toast.LENGTH_LONG).show()

fun Context.toastMessageLong(message: String) = message.toastMessageLong()

class TabData {
    val tabs = ArrayList<CustomTabEntity>()

    fun tab(title: String, selectedIcon: Int, unselectedIcon: Int) {
        tabs.add(object : CustomTabEntity {
            override fun getTabTitle() = title
            override fun getTabSelectedIcon() = selectedIcon
            override fun getTabUnselectedIcon() = unselectedIcon
        })
    }
}

/**
 * Tabs appear in the order tab is called.
 */
fun CommonTabLayout.tabData(block: TabData.() -> Unit) = setTabData(TabData().apply(block).tabs)
