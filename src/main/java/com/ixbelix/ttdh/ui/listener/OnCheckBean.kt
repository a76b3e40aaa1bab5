package com.ixbelix.ttdh.ui.listener

/**
 * An item of a single-choice list (BaseSignCheckAdapter).
 */
interface OnCheckBean {
    var check: Boolean
    val param: String?
    val showName: String
}
