/*
 * Robolectric tests for the first run: the consent dialog on the splash, the guide pager and the
 * main screen's tabs. The splash keeps its progress in preferences, sp_key_secret after consent
 * and sp_key_guide after the guide, so a launch with both set goes straight to MainActivity.
 * launch starts SplashActivity with the launcher intent, as the home screen would.
 */
package com.ixbelix.ttdh

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixbelix.ttdh.ui.activity.commom.GuideActivity
import com.ixbelix.ttdh.ui.activity.commom.SplashActivity
import com.ixbelix.ttdh.ui.activity.main.MainActivity
import com.ixbelix.ttdh.ui.utils.SPUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.CommonTabLayout
import com.ixbelix.ttdh.ui.activity.account.LoginActivity
import com.ixbelix.ttdh.ui.activity.main.VipOpenActivity
import com.ixbelix.ttdh.ui.fragment.EarthquakeFragment
import com.ixbelix.ttdh.ui.fragment.MineFragment
import com.ixbelix.ttdh.ui.fragment.RadiationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun launch() = Robolectric.buildActivity(
        SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    @Test
    fun consentThenGuideThenMain() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        // Confirming consent stores sp_key_secret before the guide starts.
        assertTrue(SPUtils.getBoolean("sp_key_secret"))
        val guide = shadowOf(splash).nextStartedActivityForResult
        assertEquals(GuideActivity::class.java.name, guide.intent.component?.className)
        // Even a cancelled result from the guide marks it seen, starts MainActivity and finishes
        // the splash.
        shadowOf(splash).receiveResult(guide.intent, Activity.RESULT_CANCELED, null)
        assertTrue(SPUtils.getBoolean("sp_key_guide"))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun cancelClosesAndSecondStartSkipsWhatIsSaved() {
        val first = launch()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        // Cancel finishes the splash without saving consent.
        assertTrue(first.isFinishing)
        assertFalse(SPUtils.getBoolean("sp_key_secret"))
        SPUtils.put("sp_key_secret", true)
        SPUtils.put("sp_key_guide", true)
        // Clears the first launch's dialog so assertNull checks only the second launch.
        ShadowDialog.reset()
        val second = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component?.className)
    }

    @Test
    fun guideTapAdvancesLastTapClosesBackReturnsOk() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = guide.findViewById<ViewPager2>(R.id.banner)
        assertEquals(4, pager.adapter!!.itemCount)
        fun tapCurrentPage() {
            idle()
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.performClick()
        }
        // Three taps go from page 0 to page 3; the fourth, on the last page, finishes the guide.
        repeat(3) { tapCurrentPage() }
        assertEquals(3, pager.currentItem)
        assertFalse(guide.isFinishing)
        tapCurrentPage()
        assertTrue(guide.isFinishing)
        val back = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        @Suppress("DEPRECATION") back.onBackPressed()
        // Back on the guide sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(back).resultCode)
    }

    @Test
    fun tabsSwitchAndRadiationNeedsLoginAndVip() {
        TestBackend.start(testStore())
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        App.init()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.tab_layout)
        fun shown() = main.supportFragmentManager.fragments.single { it.isVisible }
        fun tap(tab: Int) {
            (tabs.getChildAt(0) as ViewGroup).getChildAt(tab).performClick()
            idle()
        }
        assertTrue(shown() is EarthquakeFragment)
        tap(2)
        assertTrue(shown() is MineFragment)
        tap(1)
        // Logged out, the radiation tab opens LoginActivity and leaves tab 2 with MineFragment in
        // place.
        assertEquals(2, tabs.currentTab)
        assertTrue(shown() is MineFragment)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        loginAs("13900000002")
        tap(1)
        // The non-member account is sent to VipOpenActivity; the member account finally switches
        // to RadiationFragment.
        assertEquals(VipOpenActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        loginAs("13900000001")
        tap(1)
        assertTrue(shown() is RadiationFragment)
    }
}
