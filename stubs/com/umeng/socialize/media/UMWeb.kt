// Stand-in for Umeng share (not served by the Maven registry): web page to share and its thumbnail image.
package com.umeng.socialize.media

import android.content.Context

class UMWeb(val url: String) {
    var title: String? = null
    var description: String? = null
    internal var image: UMImage? = null
        private set

    fun setThumb(image: UMImage) {
        this.image = image
    }
}

class UMImage(context: Context, internal val resId: Int)
