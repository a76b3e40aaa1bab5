/*
 * Lists pollution records for one chosen province or site and marks every record on a map, opening
 * a detail dialog when a marker is tapped. loadInit fetches the province and site names once,
 * builds a bottom-list picker for each, selects each list's first entry, then loads all records
 * for the map. Which location label is visible is the shared state: it decides which filter
 * loadData sends and whether a picker selection triggers a reload. The map view's lifecycle is
 * forwarded from the fragment's own callbacks.
 */
package com.ixbelix.ttdh.ui.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.ixbelix.ttdh.R
import com.ixbelix.ttdh.api.API_SERVICE
import com.ixbelix.ttdh.api.api
import com.ixbelix.ttdh.api.core.launchUI
import com.ixbelix.ttdh.api.core.toData
import com.ixbelix.ttdh.bean.Pollution
import com.ixbelix.ttdh.databinding.FragmentRadiationBinding
import com.ixbelix.ttdh.ui.activity.commom.openUrl
import com.ixbelix.ttdh.ui.api.ApiObserver
import com.ixbelix.ttdh.ui.base.BaseFragment
import com.ixbelix.ttdh.ui.dialog.RadiationDialog
import com.ixbelix.ttdh.ui.ext.getValue
import com.ixbelix.ttdh.ui.helper.loadsir.registerLoadSir

class RadiationFragment : BaseFragment<FragmentRadiationBinding>() {

    /**
     * Holds the current list; loadData replaces its contents wholesale on each load.
     */
    private val mAdapter = RadiationAdapter()

    // 布局相关
    private lateinit var mLoadService: LoadService<*>

    // 分类相关
    private var provinces: List<String>? = null
    /**
     * Both lists stay null until loadInit gets them; a null provinces also tells loadInit the
     * names are not yet loaded.
     */
    private var sites: List<String>? = null

    // 城市和站点列表
    private var provincePopup: BottomListPopupView? = null
    /**
     * Built in loadInit; they stay null if a name list is missing, so the show() calls in onClick
     * then do nothing.
     */
    private var sitePopup: BottomListPopupView? = null

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        vb.rvList.adapter = mAdapter
        vb.rvList.layoutManager = LinearLayoutManager(requireContext())

        // loadData is passed as the retry action for the load-state views, and ApiObserver in
        // loadData reports through mLoadService.
        mLoadService = vb.refreshLayout.registerLoadSir(::loadData)
        // Refresh only: the list is never paged, so load-more is off.
        vb.refreshLayout.setEnableLoadMore(false)
        vb.refreshLayout.setOnRefreshListener { loadData() }
        bindViewClick(
            vb.tvProvinceLoc,
            vb.tvSiteLoc,
            vb.tvProvinceTab,
            vb.tvSiteTab,
            vb.ivFold,
            vb.ivHelper
        )

        // 创建地图
        vb.map.onCreate(savedInstanceState)
    }

    override fun initData(rootView: View, savedInstanceState: Bundle?) {
        // Nothing is loaded here directly; the first list load happens when loadInit selects the
        // first province or site.
        launchUI({ loadInit() }, ApiObserver(context))
    }

    /**
     * Only the visible label's text is sent and the other filter is null, e.g. with the province
     * tab active the query gets (province, null). A null response becomes an empty list, which
     * clears the list.
     */
    private fun loadData() {
        launchUI({
            mAdapter.setDatas(
                api.pollutionQuery(
                    if (vb.tvProvinceLoc.isVisible) vb.tvProvinceLoc.getValue() else null,
                    if (vb.tvSiteLoc.isVisible) vb.tvSiteLoc.getValue() else null,
                ).toData() ?: ArrayList()
            )
            // A full refresh is used because the whole data set was replaced.
            mAdapter.notifyDataSetChanged()
        }, ApiObserver(context, mLoadService = mLoadService, mRefreshLayout = vb.refreshLayout))
    }

    override fun onClick(v: View) {

        when (v) {
            // Calling loadInit first retries the name fetch if it failed before; once names are
            // loaded it returns at once and only the picker opens.
            vb.tvProvinceLoc -> {
                launchUI({
                    loadInit()
                    provincePopup?.show()
                }, ApiObserver(context))
            }
            vb.tvSiteLoc -> {
                launchUI({
                    loadInit()
                    sitePopup?.show()
                }, ApiObserver(context))
            }
            // Visibility is switched before provinceSetting so its isVisible check passes and the
            // list reloads with the province shown in the label.
            vb.tvProvinceTab -> {
                vb.tvProvinceLoc.visibility = View.VISIBLE
                vb.tvSiteLoc.visibility = View.GONE
                vb.tvProvinceTab.background = null
                vb.tvSiteTab.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.rad_tab_select_right)
                vb.ivFold.visibility = View.VISIBLE
                provinceSetting(0, vb.tvProvinceLoc.getValue())
            }
            // The fold button is hidden on the site tab, so the map and list cannot be toggled
            // there.
            vb.tvSiteTab -> {
                vb.tvProvinceLoc.visibility = View.GONE
                vb.tvSiteLoc.visibility = View.VISIBLE
                vb.tvSiteTab.background = null
                vb.tvProvinceTab.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.rad_tab_select_left)
                vb.ivFold.visibility = View.GONE
                siteSetting(0, vb.tvSiteLoc.getValue())
            }
            vb.ivFold -> {
                // Each view flips on its own, so they alternate only when one starts shown and the
                // other hidden.
                vb.map.visibility = if (vb.map.isVisible) View.GONE else View.VISIBLE
                vb.llList.visibility = if (vb.llList.isVisible) View.GONE else View.VISIBLE
            }
            vb.ivHelper -> {
                // 跳转规则h5页面
                requireContext().openUrl("http://h5.example/protocol/pollution/explain.html")
            }

        }
    }

    private suspend fun loadInit() {
        // Names are fetched once; later calls return before any network work, including the map
        // markers below.
        if (provinces != null) return
        val obj = API_SERVICE.pollutionItem().toData()
        // A missing key or a value that is not a list gives null, and that picker is then not
        // built.
        provinces = obj?.get("provinces") as? List<String>
        sites = obj?.get("sites") as? List<String>
        provinces?.let {
            provincePopup = XPopup.Builder(context).customHostLifecycle(lifecycle)
                .borderRadius(XPopupUtils.dp2px(context, 15f))
                .maxHeight((XPopupUtils.getAppHeight(context) * 0.8).toInt())
                .asBottomList(
                    "城市",
                    it.toTypedArray(),
                    null,
                    -1,
                    { position, text -> provinceSetting(position, text) },
                    R.layout.bottom_impl_list,
                    R.layout.adapter_text_match
                )
            // Selects the first province; an empty list selects none.
            provinceSetting(0, it.firstOrNull())
        }
        sites?.let {
            sitePopup = XPopup.Builder(context)
                .customHostLifecycle(lifecycle)
                .borderRadius(XPopupUtils.dp2px(context, 15f))
                .maxHeight((XPopupUtils.getAppHeight(context) * 0.8).toInt())
                .asBottomList(
                    "核站点",
                    it.toTypedArray(),
                    null,
                    -1,
                    { position, text -> siteSetting(position, text) },
                    R.layout.bottom_impl_list,
                    R.layout.adapter_text_match
                )
            // Only the setter whose label is visible reloads the list, so the initial selections
            // don't both query.
            siteSetting(0, it.firstOrNull())
        }

        // 地图数据
        val list = API_SERVICE.pollutionQuery(null, null).toData()
        // With no records the map is left untouched and no click listener is set.
        if (list.isNullOrEmpty()) return
        val aMap = vb.map.map
        // Clearing first keeps markers from doubling if this part runs again.
        aMap.clear()
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(5f))
        // One bitmap descriptor is decoded and shared by all markers.
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_map_mask)
        val descriptor: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        list.forEach {
            val mo = MarkerOptions()
            // LatLng takes latitude first, so ypos is the latitude and xpos the longitude.
            mo.position(LatLng(it.ypos.toDouble(), it.xpos.toDouble()))
            mo.draggable(false)
            mo.icon(descriptor)
            mo.isFlat = true
            // Each record is attached to its marker so the click listener can read it back.
            aMap.addMarker(mo).`object` = it
        }
        aMap.setOnMarkerClickListener {
            val result = it.`object` as Pollution
            RadiationDialog(requireContext(), result).show()
            // Returning true marks the click handled, so the map's default marker-click handling
            // does not run.
            return@setOnMarkerClickListener true
        }
    }

    /**
     * position is unused; a null text clears the label, and the list reloads only while the
     * province label is shown.
     */
    private fun provinceSetting(
        position: Int,
        text: String? = null
    ) {
        vb.tvProvinceLoc.text = text
        if (vb.tvProvinceLoc.isVisible) loadData()
    }

    /**
     * Same as provinceSetting, but for the site label and its visibility.
     */
    private fun siteSetting(
        position: Int,
        text: String? = null
    ) {
        vb.tvSiteLoc.text = text
        if (vb.tvSiteLoc.isVisible) loadData()
    }

    override fun onResume() {
        super.onResume()
        // The map view needs the fragment's lifecycle calls forwarded, matching the onCreate call
        // in initView.
        vb.map.onResume()
    }

    override fun onPause() {
        super.onPause()
        vb.map.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        vb.map.onDestroy()
    }

}
