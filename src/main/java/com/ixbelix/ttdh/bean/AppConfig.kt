/*
 * Carries a mutable open flag, share info, and nullable forceUrl, forceDesc and version strings.
 */
package com.ixbelix.ttdh.bean

data class AppConfig(
    var isOpen: Boolean = false,
    val shareInfo: ShareInfo = ShareInfo(),
    val forceUrl: String? = null,
    val forceDesc: String? = null,
    val version: String? = null
)
