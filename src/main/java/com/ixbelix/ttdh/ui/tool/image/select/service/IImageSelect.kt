package com.ixbelix.ttdh.ui.tool.image.select.service

import com.ixbelix.ttdh.ui.tool.image.select.domain.ImageSelectBean

/**
 * Picks and previews images for UserImageAdapter; its caller hands in the implementation.
 */
interface IImageSelect {
    fun selectImage(builder: ImageUploadUBuilder.() -> Unit)

    fun preview(position: Int, list: List<ImageSelectBean>)
}

class ImageUploadUBuilder {
    var selectCount: Int = 0
    var onUploadSuccessListener: ((List<ImageSelectBean>?) -> Unit)? = null
}
