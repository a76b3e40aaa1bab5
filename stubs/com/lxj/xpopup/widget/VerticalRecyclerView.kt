// Stand-in for XPopup (not served by the Maven registry): RecyclerView with a vertical LinearLayoutManager by default.
package com.lxj.xpopup.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class VerticalRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    init {
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    }
}
