/*
 * Robolectric tests for the earthquake screens: the filter tab, the paged list and the detail map.
 * JUnit builds a new instance per test, so each test gets its own backend and fresh store from the
 * field initializer; setUp then gives MediaPlayer a fixed duration and initialises App. list
 * builds EarthquakeListActivity with the extras a test adds, and rows counts adapter items, laid
 * out or not.
 */
package com.ixbelix.ttdh

import android.content.Intent
import android.media.MediaPlayer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.ixbelix.ttdh.bean.Earthquake
import com.ixbelix.ttdh.ui.activity.account.LoginActivity
import com.ixbelix.ttdh.ui.activity.main.EarthquakeDetailActivity
import com.ixbelix.ttdh.ui.activity.main.EarthquakeListActivity
import com.ixbelix.ttdh.ui.activity.main.MainActivity
import com.ixbelix.ttdh.ui.fragment.EarthquakeFragment
import com.ixbelix.ttdh.ui.utils.SPUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class EarthquakeTest {
    private val server = TestBackend.start(testStore())

    @Before
    fun setUp() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        App.init()
    }

    private fun list(extras: Intent.() -> Unit = {}): EarthquakeListActivity {
        val intent = Intent(Intent.ACTION_VIEW).apply(extras)
        return Robolectric.buildActivity(EarthquakeListActivity::class.java, intent).setup().get()
    }

    private val EarthquakeListActivity.rows get() = findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount

    @Test
    fun filtersAreLoadedPickedAndQueriedAlarmIsSavedAndPlayed() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<EarthquakeFragment>().single()
        val vb = fragment.vb
        // Both filters start on the all entry once the filter options have loaded.
        waitUntil { vb.tvMoment.text == "全部" }
        assertEquals("全部", vb.tvDepth.text)
        vb.tvDepth.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val popup = ShadowDialog.getLatestDialog()
        val rows = popup.findViewById<RecyclerView>(R.id.recyclerView)
        idle()
        assertEquals("浅源", (rows.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text)
        // Picking position 1 closes the popup and copies its name onto the depth filter.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertFalse(popup.isShowing)
        assertEquals("浅源", vb.tvDepth.text)
        vb.buttonQuery.performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val query = shadowOf(main).nextStartedActivity
        assertEquals(EarthquakeListActivity::class.java.name, query.component?.className)
        // Each filter goes to the list as an int extra; getIntExtra's 0 default would mark one
        // that is missing.
        assertEquals(listOf(12, 1, 21), listOf("depthId", "magnitudeId", "momentId").map { query.getIntExtra(it, 0) })

        vb.cb.performClick()
        // Ticking the checkbox saves key_cb in preferences at once.
        assertTrue(SPUtils.getBoolean("key_cb"))
        // mediaPlayer is private, so it is read by reflection to check playback.
        val player = EarthquakeFragment::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
            .get(fragment) as MediaPlayer
        // The first tap starts the alarm sound and shows a dialog; the second stops it and rewinds
        // to position 0.
        vb.ivDjs.performClick()
        waitUntil { player.isPlaying }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        vb.ivDjs.performClick()
        waitUntil { !player.isPlaying }
        assertEquals(0, player.currentPosition)
    }

    @Test
    fun listShowsFilteredFirstPageAndLoadsMoreOnlyForVip() {
        val filtered = list { putExtra("magnitudeId", 2) }
        // With magnitudeId 2 the first page holds 8 rows, fewer than the 10 of the unfiltered
        // list.
        waitUntil { filtered.rows == 8 }
        val quakes = server.store.doc.getJSONArray("earthquakes")
        val first = filtered.findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("5.0级", first.findViewById<TextView>(R.id.tv_magnitude).text)
        // uniqTime is in seconds, so it is multiplied by 1000 for Date; the store's fifth quake,
        // index 4, is the first row.
        val time = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(Date(quakes.getJSONObject(4).getLong("uniqTime") * 1000))
        assertEquals("地震时间：$time", first.findViewById<TextView>(R.id.tv_time).text)

        val all = list()
        waitUntil { all.rows == 10 }
        val refresh = all.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The load-more listener is private in SmartRefreshLayout, so it is read by reflection and
        // called directly, with no scroll.
        val loadMore = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
            .get(refresh) as OnLoadMoreListener
        loadMore.onLoadMore(refresh)
        // Logged out, load more opens LoginActivity and adds nothing; after loginAs with the
        // member account the next page raises the count from 10 to 12.
        assertEquals(LoginActivity::class.java.name, shadowOf(all).nextStartedActivity.component?.className)
        loginAs("13900000001")
        loadMore.onLoadMore(refresh)
        waitUntil { all.rows == 12 }
    }

    @Test
    fun rowOpensDetailMapCentredOnTheQuakeWithItsCard() {
        val list = list()
        waitUntil { list.rows == 10 }
        list.findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(list).nextStartedActivity
        // The row's Earthquake travels as a Parcelable extra; position 1 is the second quake.
        val quake = intent.getParcelableExtra<Earthquake>("earthquake")!!
        assertEquals("地点2", quake.location)
        val detail = Robolectric.buildActivity(EarthquakeDetailActivity::class.java, intent).setup().get()
        val frame = detail.findViewById<android.widget.FrameLayout>(R.id.fl_map)
        val map = (frame.getChildAt(0) as MapView).map
        val centre = LatLng(quake.latitude.toDouble(), quake.longitude.toDouble())
        assertEquals(centre, map.cameraPosition!!.target)
        assertEquals(centre, map.mapScreenMarkers.single().position)
        // The map is child 0 of the frame and the quake's card is child 1.
        assertEquals("地点2", frame.getChildAt(1).findViewById<TextView>(R.id.tv_location).text)
    }
}
