// Stand-in for XPopup (not served by the Maven registry): callback for a picked list row.
package com.lxj.xpopup.interfaces

fun interface OnSelectListener {
    fun onSelect(position: Int, text: String)
}
