// Stand-in for Umeng share (not served by the Maven registry): plain platform panel; sharing itself is unavailable.
package com.umeng.socialize

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

class ShareAction(private val activity: Activity) {
    private var web: UMWeb? = null
    private var list: Array<out SHARE_MEDIA> = emptyArray()

    fun withMedia(web: UMWeb) = apply { this.web = web }

    fun setDisplayList(vararg list: SHARE_MEDIA) = apply { this.list = list }

    /**
     * Unlike Umeng's share panel, choosing a platform here only shows a toast and shares nothing.
     */
    fun open() {
        val names = list.map { it.label }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle(web?.title)
            .setIcon(web?.image?.resId ?: 0)
            .setItems(names) { _, i ->
                Toast.makeText(activity, "此处无法分享到${names[i]}", Toast.LENGTH_SHORT).show()
            }
            .show()
    }
}
