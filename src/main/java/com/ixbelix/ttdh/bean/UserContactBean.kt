package com.ixbelix.ttdh.bean

/**
 *@Description: 联系人实体
 */
data class UserContactBean(
    val email: String = ""
)
