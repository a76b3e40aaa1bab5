package com.ixbelix.ttdh.ui.helper

import android.app.Activity
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reads the activity's extra, or the fragment's argument, named like the property; a missing
 * String reads "".
 */
class InjectBundle<T> : ReadOnlyProperty<Any, T> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        val bundle = (thisRef as? Activity)?.intent?.extras ?: (thisRef as? Fragment)?.arguments
        return (bundle?.get(property.name) ?: "") as T
    }
}
