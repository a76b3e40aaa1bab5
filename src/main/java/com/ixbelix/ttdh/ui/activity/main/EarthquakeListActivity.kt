/*
 * Shows a paged list of earthquakes, optionally filtered by depth, magnitude and moment ids taken
 * from the launching intent. initView reads those filters and wraps the refresh layout, list and
 * ReceiptDetailAdapter in a RefreshHelper, with onReload as its callback. It then starts the first
 * refresh. onReload requests the helper's current page with the filters and passes the result to
 * the helper's observer.
 */
package com.ixbelix.ttdh.ui.activity.main

import com.ixbelix.ttdh.api.getApi
import com.ixbelix.ttdh.api.core.launchUI
import com.ixbelix.ttdh.api.core.toData
import com.ixbelix.ttdh.bean.Earthquake
import com.ixbelix.ttdh.cache.checkLoginAndVip
import com.ixbelix.ttdh.databinding.ActivityEarthquakeListBinding
import com.ixbelix.ttdh.ui.base.BaseActivity
import com.ixbelix.ttdh.ui.helper.RefreshHelper
import com.ixbelix.ttdh.ui.utils.Logger

class EarthquakeListActivity : BaseActivity<ActivityEarthquakeListBinding>() {
    private val mAdapter = ReceiptDetailAdapter()
    lateinit var mRefreshHelper: RefreshHelper<Earthquake>

    /**
     * Each filter stays null when its extra is absent, because getInt on its own would return 0
     * for a missing key.
     */
    private var depth : Int? = null
    private var magnitude : Int? = null
    private var moment : Int? = null

    override fun initView() {
        intent?.extras?.let {
            if (it.containsKey("depthId")) {
                depth = it.getInt("depthId")
            }
            if (it.containsKey("magnitudeId")) {
                magnitude = it.getInt("magnitudeId")
            }
            if (it.containsKey("momentId")) {
                moment = it.getInt("momentId")
            }
        }
        mRefreshHelper =
            RefreshHelper(
                vb.refreshLayout,
                vb.rvList,
                mAdapter
            ) { onReload() }

        // Loading further pages requires a logged-in VIP user
        vb.refreshLayout.setOnLoadMoreListener { checkLoginAndVip(
            preAction =  { vb.refreshLayout.finishLoadMore(0) }
        ) { mRefreshHelper.onLoadMore() } }
        // This runs only after mRefreshHelper is assigned, because onReload reads
        // mRefreshHelper.page.
        mRefreshHelper.onRefresh()
    }

    fun onReload() {
        launchUI(this@EarthquakeListActivity, {
            Logger.e("===?" + System.currentTimeMillis())
            getApi(this).earthquakeQuery(
                page = mRefreshHelper.page,
                depthId = depth,
                magnitudeId = magnitude,
                momentRangeId = moment
            ).toData()
        }, mRefreshHelper.handApiObserver())
    }
}
