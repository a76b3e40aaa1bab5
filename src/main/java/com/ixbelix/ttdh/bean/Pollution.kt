package com.ixbelix.ttdh.bean

import java.math.BigDecimal

/**
 *@Description: 空气质量
 */
data class Pollution(
    val code: String = "",
    val fulltime: String = "",
    val id: String = "",
    val itemcode: String = "",
    val itemid: String = "",
    val itemname: String = "",
    val lastcheck: String = "",
    val name: String = "",
    val provid: String = "",
    val provname: String = "",
    val status: String = "",
    val time: String = "",
    val unit: String = "",
    val `val`: String = "",
    val xpos: BigDecimal = BigDecimal.ZERO,
    val ypos: BigDecimal = BigDecimal.ZERO
)
