/*
 * Robolectric tests for the account screens: the mine tab, login, buying a membership, signed
 * agreements, feedback, the contact page and the in-app web page. Most tests start the test
 * backend on a fresh store, drive views through the small helpers at the top of the class, and
 * poll with waitUntil for answers that come back later. Some then read the backend's store to
 * check what the server kept.
 */
package com.ixbelix.ttdh

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.ixbelix.ttdh.cache.UserCache
import com.ixbelix.ttdh.ui.activity.account.LoginActivity
import com.ixbelix.ttdh.ui.activity.commom.ContactUsActivity
import com.ixbelix.ttdh.ui.activity.commom.FeedbackActivity
import com.ixbelix.ttdh.ui.activity.commom.WebViewActivity
import com.ixbelix.ttdh.ui.activity.commom.openUrl
import com.ixbelix.ttdh.ui.activity.main.AgreementActivity
import com.ixbelix.ttdh.ui.activity.main.MainActivity
import com.ixbelix.ttdh.ui.activity.main.VipOpenActivity
import com.ixbelix.ttdh.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * setup takes the activity to a resumed, visible state; a null intent gives Robolectric's
     * default one.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private val Activity.v: View get() = window.decorView
    /**
     * Calls idle after the click so work the click posted has run before the next assertion.
     */
    private fun View.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }
    /**
     * Only rows with a laid-out view holder are kept, so rows outside the visible area drop out of
     * the result.
     */
    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).let { rv ->
        idle()
        (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    @Test
    fun mineShowsUserAndSharesLogsOutCancels() {
        val server = TestBackend.start(testStore())
        // Gives every MediaPlayer source a 1000 ms duration and no preparation delay so the app's
        // player can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        App.init()
        val main = open(MainActivity::class.java)
        val v = main.supportFragmentManager.fragments.single { it is MineFragment }.requireView()
        fun loggedOut() = v.shows(R.id.tv_no_login) && !v.shows(R.id.ll_login)
        fun login(phone: String) {
            loginAs(phone)
            // The broadcast is sent by hand after loginAs so the mine tab redraws for the new
            // user.
            LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("ACTION_USER_LOGIN"))
            idle()
        }
        idle()
        assertTrue(loggedOut())
        login("13900000001")
        assertFalse(loggedOut())
        assertEquals("会员甲 到期时间：2027-12-31", v.text(R.id.tv_name) + " " + v.text(R.id.tv_sub))
        login("13900000002")
        assertEquals("开通VIP无线使用全部功能", v.text(R.id.tv_sub))
        v.tap(R.id.tv_share)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("分享标题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        v.tap(R.id.button_logout)
        confirm()
        // Logout clears both the view and UserCache.
        assertTrue(loggedOut() && !UserCache.isLogin)
        login("13900000002")
        v.tap(R.id.button_logoff)
        confirm()
        waitUntil { loggedOut() }
        assertFalse(UserCache.isLogin)
        // Log-off leaves only the first account in the store, so the second was removed on the
        // server.
        assertEquals(listOf("13900000001"), server.store.users.map { (it as Map<*, *>)["phone"] })
    }

    @Test
    fun loginRefusesEmptyShowsServerErrorSavesUser() {
        TestBackend.start(testStore())
        val a = open(LoginActivity::class.java)
        fun login(phone: String, pw: String) {
            a.findViewById<EditText>(R.id.et_phone).setText(phone)
            a.findViewById<EditText>(R.id.et_password).setText(pw)
            a.v.tap(R.id.button_login)
        }
        // Empty fields are refused before any request, so the toast is checked at once without
        // waiting.
        login("", "")
        assertEquals("请输入手机号和密码", toast())
        login("13900000001", "x")
        waitUntil { toast() == "账号或密码错误" }
        // A wrong password keeps the screen open and the user logged out.
        assertFalse(UserCache.isLogin || a.isFinishing)
        login("13900000001", "pw")
        waitUntil { a.isFinishing }
        assertEquals("会员甲", UserCache.userInfoBean.nickName)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test
    fun vipPlanSelectAndPayNeedsAgreementLoginAndAlipay() {
        TestBackend.start(testStore())
        val a = open(VipOpenActivity::class.java)
        // Picking the second of three plans marks only that row and shows its tips from newDatas.
        rows(a, R.id.rv_price)[1].performClick()
        assertEquals(listOf(false, true, false), rows(a, R.id.rv_price).map { it.shows(R.id.tv_select) })
        assertEquals(VipOpenActivity.newDatas()[1].tips, a.v.text(R.id.tv_tips))
        a.v.tap(R.id.button_pay)
        assertEquals("请先同意《自动续费协议》和《会员服务协议》", toast())
        a.v.tap(R.id.cb_xy)
        a.v.tap(R.id.button_pay)
        // Logged out, pay opens LoginActivity for a result; sending RESULT_OK after loginAs lets
        // payment go on to Alipay.
        val login = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        loginAs("13900000002")
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null)
        waitUntil { toast() == "支付宝支付不可用" }
        // With answerPaidForTest false the flow ends on the unavailable toast; the finally block
        // sets it back so later tests see that state again.
        PayTask.answerPaidForTest(true)
        try {
            a.v.tap(R.id.button_pay)
            // Each check idles the main looper 500 ms so delayed work after payment can run before
            // the success toast is looked for.
            waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); toast() == "开通成功" }
        } finally {
            PayTask.answerPaidForTest(false)
        }
    }

    @Test
    fun agreementsListedByPlanNameAndUnsigned() {
        val server = TestBackend.start(testStore())
        loginAs("13900000001")
        val a = open(AgreementActivity::class.java)
        fun names() = rows(a, R.id.recycler_view).map { it.text(R.id.tv_product) }
        waitUntil { names() == listOf("连续包年", "other.plan") }
        rows(a, R.id.recycler_view)[0].tap(R.id.button_jy)
        confirm()
        waitUntil { names() == listOf("other.plan") }
        // After the unsign the store keeps only agreements with ids 8 and 9.
        assertEquals(listOf(8, 9), server.store.agreements.map { (it as Map<*, *>)["id"] })
    }

    @Test
    fun feedbackRefusesEmptyElseSendsAndCloses() {
        val server = TestBackend.start(testStore())
        val a = open(FeedbackActivity::class.java)
        a.v.tap(R.id.button_submit)
        assertEquals("请输入反馈内容", toast())
        a.findViewById<EditText>(R.id.et_input).setText("很好")
        a.v.tap(R.id.button_submit)
        waitUntil { a.isFinishing }
        assertEquals("反馈成功", toast())
        // The store's feedback list must hold exactly one entry, carrying the typed text.
        assertEquals("很好", server.store.feedback.single()["content"])
    }

    @Test
    fun contactShowsVersionAndCopiesServerEmail() {
        TestBackend.start(testStore())
        val a = open(ContactUsActivity::class.java)
        // The version name shows at once; the contact address arrives from the server later.
        assertEquals("1.0.3", a.v.text(R.id.tv_version_name))
        waitUntil { a.v.text(R.id.tv_contact_us) == "help@example.com" }
        a.v.tap(R.id.rl_contact_us)
        val clip = a.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("help@example.com", clip.getItemAt(0).text)
    }

    @Test
    fun webPageShowsTitleRunsJsAndBackWalksHistory() {
        App.init()
        val app = RuntimeEnvironment.getApplication()
        fun page(menu: String?): WebViewActivity {
            // openUrl starts the web screen through the application; the started intent is taken
            // from the shadow and the activity is built from it.
            app.openUrl("https://a.example/p", menu) { putExtra(WebViewActivity.ON_PAGE_FINISHED_JS, "go()") }
            return open(WebViewActivity::class.java, shadowOf(app).nextStartedActivity)
        }
        val a = page("菜单")
        val web = a.findViewById<WebView>(R.id.webview)
        val s = shadowOf(web)
        assertEquals("https://a.example/p", s.lastLoadedUrl)
        // The web view stays hidden until the first title arrives; the title callback also runs
        // the ON_PAGE_FINISHED_JS script as a javascript: url.
        assertFalse(web.isShown)
        s.webChromeClient.onReceivedTitle(web, "标题")
        // With a menu title given, the bar keeps it instead of the page title; with null it shows
        // the page title.
        assertEquals("菜单", a.v.text(R.id.title_view))
        assertTrue(web.isShown)
        assertEquals("javascript:go()", s.lastLoadedUrl)
        s.pushEntryToHistory("https://a.example/p")
        s.pushEntryToHistory("https://a.example/q")
        // Back is sent as a down and up pair, as a real key press would be.
        fun back() = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { a.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        back()
        // The first back steps back in the web history and keeps the activity; the second finishes
        // it.
        assertEquals(1, s.goBackInvocations)
        assertFalse(a.isFinishing)
        back()
        assertTrue(a.isFinishing)
        val b = page(null).v
        val web2 = b.findViewById<WebView>(R.id.webview)
        shadowOf(web2).webChromeClient.onReceivedTitle(web2, "标题")
        assertEquals("标题", b.text(R.id.title_view))
    }
}
