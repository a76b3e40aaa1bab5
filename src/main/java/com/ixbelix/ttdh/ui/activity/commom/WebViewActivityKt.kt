@file:JvmName("WebViewActivityKt")

package com.ixbelix.ttdh.ui.activity.commom

import android.content.Context
import android.content.Intent

fun Context.openUrl(url: String, menuName: String? = null, option: (Intent.() -> Unit)? = null) {
    val intent = Intent(this, WebViewActivity::class.java)
    // NEW_TASK lets callers start this from a non-Activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra(WebViewActivity.URL, url)
    menuName?.let {
        intent.putExtra("menuName", it)
    }
    // Runs last, so it can override the extras above or add ON_PAGE_FINISHED_JS.
    option?.invoke(intent)
    startActivity(intent)
}
