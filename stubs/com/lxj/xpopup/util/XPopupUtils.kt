// Stand-in for XPopup (not served by the Maven registry): dp conversion and display height.
package com.lxj.xpopup.util

import android.content.Context
import android.content.res.Resources

object XPopupUtils {
    fun dp2px(context: Context?, dp: Float): Int = (dp * res(context).displayMetrics.density + 0.5f).toInt()

    fun getAppHeight(context: Context?): Int = res(context).displayMetrics.heightPixels

    private fun res(context: Context?) = context?.resources ?: Resources.getSystem()
}
