package com.ixbelix.ttdh.ui.tool.image.select.domain

/**
 * An image of a grid: a resource (resId above 0), a local path or a url.
 */
class ImageSelectBean {
    var resId: Int = 0
    var path: String? = null
    var url: String? = null
}
