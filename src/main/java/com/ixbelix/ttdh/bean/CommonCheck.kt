/*
 * Implements OnCheckBean with a mutable check flag, nullable param and display name.
 */
package com.ixbelix.ttdh.bean

import com.ixbelix.ttdh.ui.listener.OnCheckBean

data class CommonCheck(
    override var check: Boolean,
    override val param: String?,
    override val showName: String
) : OnCheckBean
