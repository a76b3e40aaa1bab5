/*
 * Shows one earthquake, taken from the intent bundle, on an AMap map centred on its coordinates
 * with a flat, fixed marker. The same info card binding used by ReceiptDetailAdapter is laid over
 * the bottom of the map. The MapView is built in code, not in the layout, so the activity forwards
 * onCreate, onResume, onPause and onDestroy to it. Errors thrown while the map is destroyed are
 * logged, not rethrown.
 */
package com.ixbelix.ttdh.ui.activity.main

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.ixbelix.ttdh.R
import com.ixbelix.ttdh.bean.Earthquake
import com.ixbelix.ttdh.databinding.ActivityEarthquakeDetailBinding
import com.ixbelix.ttdh.databinding.ItemEarthquakeBinding
import com.ixbelix.ttdh.ui.base.BaseActivity
import com.ixbelix.ttdh.ui.ext.dp
import com.ixbelix.ttdh.ui.helper.InjectBundle
import com.ixbelix.ttdh.ui.utils.Logger

/**
 * 查看地震地图
 */
class EarthquakeDetailActivity : BaseActivity<ActivityEarthquakeDetailBinding>() {

    private val earthquake by InjectBundle<Earthquake>()
    private var mapView: MapView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.e("-==>" + earthquake)
        val latLng = LatLng(earthquake.latitude.toDouble(), earthquake.longitude.toDouble())
        // 高德地图
        mapView = MapView(this, AMapOptions().apply {
            zoomControlsEnabled(false) // 隐藏地图缩放按钮
            // The camera starts at zoom 12 on the earthquake point, so the map opens centred on
            // the marker.
            camera(CameraPosition.fromLatLngZoom(latLng, 12f))
        })
        // The MapView must receive onCreate, with the saved state, before its map is drawn on
        // below.
        mapView?.onCreate(savedInstanceState)
        // 画图 《Marker:Marker点》
        mapView?.map?.apply {
            // Zoom buttons are turned off on the live map settings as well as in the creation
            // options.
            uiSettings.isZoomControlsEnabled = false
            addMarker(MarkerOptions().apply {
                position(latLng)
                draggable(false) // 不可拖动
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_map_mask)))
                setFlat(true) //点标记覆盖物贴地显示
            })
        }
        // Added before the info card, so the FrameLayout draws the card over the map.
        vb.flMap.addView(mapView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        // 地图上叠加地震信息
        val itemEarthquake = ItemEarthquakeBinding.inflate(LayoutInflater.from(this@EarthquakeDetailActivity), null, false)
        // Reuses ReceiptDetailAdapter's binding so the overlay shows the same fields, filled from
        // this Earthquake.
        ReceiptDetailAdapter.onBindViewHolder(itemEarthquake, earthquake)
        // The card spans the full width with wrapped height, sits at the bottom, and has 15dp
        // margins on every side.
        vb.flMap.addView(itemEarthquake.root,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply { setMargins(15.dp, 15.dp, 15.dp, 15.dp) })
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A failure while the map is torn down is only logged, so it cannot crash the activity's
        // destruction.
        try {
            mapView?.onDestroy()
        } catch (e: Throwable) {
            Logger.e(e)
        }
    }
}
