package com.ixbelix.ttdh.bean

import com.ixbelix.ttdh.ui.listener.OnCheckBean

/**
 *@Description: vip 类型实体
 */
data class VipTypeBean(override var check: Boolean,
                       var productId: String,
                       val subText: String,
                       override val showName: String, val price: String,
                       val tips: String,
                       override val param: String? = null): OnCheckBean
