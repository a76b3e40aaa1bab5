/*
 * Robolectric tests for the radiation tab and its reading dialog. The first test logs in a member
 * account, opens the tab from the tab bar, then walks the province list, a marker tap, the
 * province picker, site mode and a failed load retried once the backend runs again. The second
 * shows the dialog alone with a station built by hand.
 */
package com.ixbelix.ttdh

import android.view.View
import android.view.ViewGroup
import com.flyco.tablayout.CommonTabLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbelix.ttdh.bean.Pollution
import com.ixbelix.ttdh.ui.activity.commom.WebViewActivity
import com.ixbelix.ttdh.ui.activity.main.MainActivity
import com.ixbelix.ttdh.ui.dialog.RadiationDialog
import com.ixbelix.ttdh.ui.fragment.RadiationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class RadiationTest {
    @Test
    fun stationsByProvinceOrSiteInListAndMapMarkerOpensReading() {
        TestBackend.start(testStore())
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        App.init()
        loginAs("13900000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ((main.findViewById<CommonTabLayout>(R.id.tab_layout).getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        val vb = main.supportFragmentManager.fragments.filterIsInstance<RadiationFragment>().single().vb
        fun names() = (0 until vb.rvList.adapter!!.itemCount).map {
            // idle before each holder lookup lets the list lay the row out first.
            idle()
            vb.rvList.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString()
        }
        // The map gets 3 markers while the list holds 2 rows, so the list follows the chosen
        // province and the map does not.
        waitUntil { vb.map.map.mapScreenMarkers.size == 3 && vb.rvList.adapter!!.itemCount == 2 }
        assertEquals("浙江", vb.tvProvinceLoc.text)
        assertEquals(listOf("秦山核电站", "杭州"), names())
        // Value and unit are joined with no space between them.
        assertEquals("80.5nGy/h", vb.rvList.getChildAt(0).findViewById<TextView>(R.id.tv_val).text)

        val marker = vb.map.map.mapScreenMarkers[2]
        // onMarkerClick returns true, taking the click, and opens the dialog for the station kept
        // in the marker's object.
        assertTrue(vb.map.map.markerClickListener!!.onMarkerClick(marker))
        assertEquals("大亚湾核电站", (marker.`object` as Pollution).name)
        assertEquals("75.0nGy/h", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_val).text)

        vb.tvProvinceLoc.performClick()
        waitUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.recyclerView) != null }
        val popup = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        idle()
        // Position 1 of the province picker narrows the list to one station.
        popup.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { vb.rvList.adapter!!.itemCount == 1 }
        assertEquals(listOf("大亚湾核电站"), names())

        vb.tvSiteTab.performClick()
        waitUntil { names() == listOf("秦山核电站") }
        assertTrue(vb.tvSiteLoc.visibility == View.VISIBLE && vb.tvProvinceLoc.visibility == View.GONE)

        val states = vb.refreshLayout.parent as ViewGroup
        // With the backend stopped the next load fails: the refresh layout turns INVISIBLE and
        // child 1 of its parent, the error view, shows.
        TestBackend.stop()
        vb.tvProvinceTab.performClick()
        waitUntil { states.getChildAt(1)?.visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, vb.refreshLayout.visibility)
        TestBackend.start(testStore())
        // Tapping the error view after restarting the backend loads the province list again.
        states.getChildAt(1).performClick()
        waitUntil { vb.refreshLayout.visibility == View.VISIBLE && names() == listOf("大亚湾核电站") }
        vb.ivFold.performClick()
        // ivFold hides the list and leaves the map; ivHelper opens a WebViewActivity.
        assertTrue(vb.map.visibility == View.VISIBLE && vb.llList.visibility == View.GONE)
        vb.ivHelper.performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun dialogShowsTheReadingAndCancelCloses() {
        // Built by hand, so the dialog needs no backend; val needs backticks because it is a
        // Kotlin keyword.
        val station = Pollution(name = "田湾", time = "2026-12-01 10:00", `val` = "88.0", unit = "nGy/h")
        val dialog = RadiationDialog(RuntimeEnvironment.getApplication(), station).apply { show() }
        assertEquals("田湾", dialog.findViewById<TextView>(R.id.tv_name).text)
        assertEquals("2026-12-01 10:00", dialog.findViewById<TextView>(R.id.tv_time).text)
        assertEquals("88.0nGy/h", dialog.findViewById<TextView>(R.id.tv_val).text)
        dialog.findViewById<View>(R.id.button_cancel).performClick()
        assertFalse(dialog.isShowing)
    }
}
