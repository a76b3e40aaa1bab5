// Stand-in for the AMap map SDK: the registry's newest (8.0.0) lacks the privacy calls the app makes,
// and the renderer isn't rebuilt. It keeps the camera, markers and listener; the view draws a plain area.
package com.amap.api.maps

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions

object MapsInitializer {
    var privacyShown = false
    var privacyAgreed = false

    fun updatePrivacyShow(context: Context, isContains: Boolean, isShow: Boolean) {
        privacyShown = isContains && isShow
    }

    fun updatePrivacyAgree(context: Context, isAgree: Boolean) {
        privacyAgreed = isAgree
    }
}

class AMapOptions {
    var zoomControls = true
    var cameraPosition: CameraPosition? = null

    fun zoomControlsEnabled(enabled: Boolean) = apply { zoomControls = enabled }

    fun camera(position: CameraPosition) = apply { cameraPosition = position }
}

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, options: AMapOptions = AMapOptions()) :
    FrameLayout(context, attrs) {
    constructor(context: Context, options: AMapOptions) : this(context, null, options)

    val map = AMap(options)

    init {
        setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD5))
    }

    /**
     * Empty here. The SDK's MapView builds its map in onCreate, while this map exists from
     * construction.
     */
    fun onCreate(savedInstanceState: Bundle?) {}

    fun onResume() {}

    fun onPause() {}

    fun onDestroy() = map.clear()
}

class UiSettings {
    var isZoomControlsEnabled = true
}

class CameraUpdate(val zoom: Float)

object CameraUpdateFactory {
    fun zoomTo(zoom: Float) = CameraUpdate(zoom)
}

class AMap(options: AMapOptions) {
    val uiSettings = UiSettings().apply { isZoomControlsEnabled = options.zoomControls }
    var cameraPosition: CameraPosition? = options.cameraPosition
    /**
     * Holds every marker added until clear, whereas AMap's getMapScreenMarkers returns only the
     * markers in the current screen area.
     */
    val mapScreenMarkers = ArrayList<Marker>()
    var markerClickListener: OnMarkerClickListener? = null
        private set

    fun addMarker(options: MarkerOptions) = Marker(options).also { mapScreenMarkers.add(it) }

    fun clear() = mapScreenMarkers.clear()

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(cameraPosition?.target, update.zoom)
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener) {
        markerClickListener = listener
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }
}
