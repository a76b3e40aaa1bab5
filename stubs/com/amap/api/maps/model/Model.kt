// Stand-in for the AMap map SDK's model classes (see com.amap.api.maps.MapView).
package com.amap.api.maps.model

import android.graphics.Bitmap

data class LatLng(val latitude: Double, val longitude: Double)

class CameraPosition(val target: LatLng?, val zoom: Float) {
    companion object {
        @JvmStatic
        fun fromLatLngZoom(target: LatLng, zoom: Float) = CameraPosition(target, zoom)
    }
}

class BitmapDescriptor(val bitmap: Bitmap?)

object BitmapDescriptorFactory {
    fun fromBitmap(bitmap: Bitmap?) = BitmapDescriptor(bitmap)
}

class MarkerOptions {
    var position: LatLng? = null
    var isDraggable = false
    var icon: BitmapDescriptor? = null
    var isFlat = false

    fun position(latLng: LatLng) = apply { position = latLng }

    fun draggable(draggable: Boolean) = apply { isDraggable = draggable }

    fun icon(descriptor: BitmapDescriptor) = apply { icon = descriptor }

    @JvmName("flat")
    fun setFlat(flat: Boolean) = apply { isFlat = flat }
}

class Marker(val options: MarkerOptions) {
    /**
     * Read from the options, so a marker cannot be moved; the SDK's Marker has setPosition for
     * that.
     */
    val position get() = options.position
    var `object`: Any? = null
}
