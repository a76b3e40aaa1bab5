package com.ixbelix.ttdh.bean

/**
 * identity above 0 is a VIP user; token is empty when logged out.
 */
data class UserInfoBean(
    var nickName: String = "",
    var identity: Int = 0,
    var expireTime: String = "",
    var token: String = ""
)
