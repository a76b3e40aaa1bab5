/*
 * Checkable option carrying two resource ids; only check is mutable after construction.
 */
package com.ixbelix.ttdh.bean

import com.ixbelix.ttdh.ui.listener.OnCheckBean

data class RatioCheck(
    override var check: Boolean,
    val resId: Int,
    val resIdUn: Int,
    override val param: String? = null,
    override val showName: String = ""
) : OnCheckBean
