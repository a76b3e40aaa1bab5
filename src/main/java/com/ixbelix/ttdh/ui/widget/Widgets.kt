/*
 * Custom views with a small setup built in: a plain button subclass, a text view whose links react
 * to taps, a text view with a title setter, and a web view that runs JavaScript, keeps navigation
 * inside itself and forwards each page title.
 */
package com.ixbelix.ttdh.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

open class CommonButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)

/**
 * Text whose links can be tapped.
 */
class ContactTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        movementMethod = LinkMovementMethod.getInstance()
    }
}

class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setTitleStr(title: String?) {
        text = title
    }
}

/**
 * Opens links in place, runs JavaScript and reports each page title.
 */
@SuppressLint("SetJavaScriptEnabled")
class CommonWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        // A plain WebViewClient makes tapped links load in this view instead of leaving for
        // another app.
        webViewClient = WebViewClient()
    }

    fun setTitleChangeListener(listener: (String) -> Unit) {
        webChromeClient = object : WebChromeClient() {
            // Replaces any earlier chrome client; a missing title reaches the listener as an empty
            // string.
            override fun onReceivedTitle(view: WebView, title: String?) = listener(title.orEmpty())
        }
    }
}
