/*
 * Hosts three tabs (earthquake, radiation, settings) and swaps the matching fragment into the
 * frame layout when a tab is selected. initView builds the tabs and the fragment list in the same
 * order, so a tab position is also an index into that list. It also reports the map SDK privacy
 * notice as shown and agreed to. lastPosition tracks the last tab actually switched to, so a
 * refused switch can be undone. For a logged-in user, initView also refreshes the user info in the
 * background.
 */
package com.ixbelix.ttdh.ui.activity.main

import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.OnTabSelectListener
import com.ixbelix.ttdh.R
import com.ixbelix.ttdh.api.core.launchUI
import com.ixbelix.ttdh.api.getApi
import com.ixbelix.ttdh.cache.UserCache
import com.ixbelix.ttdh.cache.checkLoginAndVip
import com.ixbelix.ttdh.databinding.ActivityMainBinding
import com.ixbelix.ttdh.ui.base.BaseActivity
import com.ixbelix.ttdh.ui.ext.tabData
import com.ixbelix.ttdh.ui.fragment.EarthquakeFragment
import com.ixbelix.ttdh.ui.fragment.MineFragment
import com.ixbelix.ttdh.ui.fragment.RadiationFragment
import com.ixbelix.ttdh.ui.helper.AppConfigHelper
import com.ixbelix.ttdh.ui.utils.FragmentChangeManager
import com.amap.api.maps.MapsInitializer

class MainActivity : BaseActivity<ActivityMainBinding>(), OnTabSelectListener {

    private var lastPosition = 0
    private var mFragmentChangeManager: FragmentChangeManager? = null

    override fun initView() {
        vb.tabLayout.setOnTabSelectListener(this)
        vb.tabLayout.tabData {
            tab("地震", R.mipmap.pre01, R.mipmap.nor01)
            tab("核辐射", R.mipmap.pre02, R.mipmap.nor02)
            tab("设置", R.mipmap.pre03, R.mipmap.nor03)
        }
        MapsInitializer.updatePrivacyShow(mThis, true, true)
        MapsInitializer.updatePrivacyAgree(mThis, true)

        // This order must match the tabs above: 0 is earthquake, 1 is radiation and 2 is settings.
        val list = ArrayList<Fragment>().also {
            it.add(EarthquakeFragment())
            it.add(RadiationFragment())
            it.add(MineFragment())
        }
        mFragmentChangeManager = FragmentChangeManager(supportFragmentManager, com.ixbelix.ttdh.ui.R.id.frameLayout, list)

        if (UserCache.isLogin) {
            launchUI(this@MainActivity, {
                AppConfigHelper.refreshUserInfo(getApi(this))
            })
        }
    }

    override fun onTabSelect(position: Int) {
        // The radiation tab requires a logged-in VIP user; otherwise switch back to the previous tab
        if (position == 1) {
            checkLoginAndVip(
                preAction = {
                    vb.tabLayout.currentTab = lastPosition
                }) {
                mFragmentChangeManager?.setFragments(position)
                // lastPosition is updated only inside the gated action, so a refused check leaves
                // it on the tab still displayed.
                lastPosition = position
            }
        } else {
            mFragmentChangeManager?.setFragments(position)
            lastPosition = position
        }
    }

    override fun onTabReselect(position: Int) {

    }

}
