// Stand-in for SpannableX (not served by the Maven registry): small DSL that builds styled text.
package com.itxca.spannablex

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

fun spannable(builder: SpanDsl.() -> Unit): SpannableStringBuilder = SpanDsl().apply(builder).sb

class SpanDsl internal constructor() {
    internal val sb = SpannableStringBuilder()
    private var fg: Int? = null
    private var click: ((View, String) -> Unit)? = null

    fun text(text: CharSequence) {
        sb.append(text)
    }

    fun absoluteSize(text: CharSequence, size: Int) {
        sb.append(text, AbsoluteSizeSpan(size, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun color(color: Int) {
        fg = color
    }

    fun clickable(onClick: (View, String) -> Unit) {
        click = onClick
    }

    fun CharSequence.span(block: SpanDsl.() -> Unit) {
        val s = SpanDsl().apply(block)
        val str = toString()
        val start = sb.length
        sb.append(this)
        val end = sb.length
        val c = s.fg
        if (c != null) sb.setSpan(ForegroundColorSpan(c), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val action = s.click ?: return
        sb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action(widget, str)

            override fun updateDrawState(ds: TextPaint) {
                if (c != null) ds.color = c
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
