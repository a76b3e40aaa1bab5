// Stand-in for Umeng share (not served by the Maven registry): share platforms with readable names.
package com.umeng.socialize.bean

enum class SHARE_MEDIA(internal val label: String) {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈")
}
