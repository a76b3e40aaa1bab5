package com.ixbelix.ttdh

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixbelix.ttdh.ui.activity.commom.GuideActivity
import com.ixbelix.ttdh.ui.activity.commom.SplashActivity
import com.ixbelix.ttdh.ui.activity.main.MainActivity
import com.ixbelix.ttdh.ui.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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
        assertTrue(SPUtils.getBoolean("sp_key_secret"))
        val guide = shadowOf(splash).nextStartedActivityForResult
        assertEquals(GuideActivity::class.java.name, guide.intent.component?.className)
        shadowOf(splash).receiveResult(guide.intent, Activity.RESULT_CANCELED, null)
        assertTrue(SPUtils.getBoolean("sp_key_guide"))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }
}
