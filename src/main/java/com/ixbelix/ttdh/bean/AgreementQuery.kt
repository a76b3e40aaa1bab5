/*
 * Pairs an immutable integer id with mutable product id and name strings, all defaulted.
 */
package com.ixbelix.ttdh.bean

data class AgreementQuery(
    val id: Int = 0,
    var productId: String = "",
    var productName: String = ""
)
