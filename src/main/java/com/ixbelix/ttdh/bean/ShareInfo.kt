package com.ixbelix.ttdh.bean

/**
 *@Description 分享内容
 */
data class ShareInfo(
    val title: String = "",
    val url: String = "",
    val content: String = ""
)
