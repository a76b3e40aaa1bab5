/*
 * Shows a URL in a WebView screen whose title bar follows the page title, unless a fixed menu name
 * was passed. openUrl builds the Intent, and the delegated properties read its extras. initView
 * loads the page and shows the loading state. The title-change listener set in initData switches
 * to success and may run extra JavaScript. Back presses walk the WebView history before closing
 * the screen.
 */
package com.ixbelix.ttdh.ui.activity.commom

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebSettings
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadService
import com.ixbelix.ttdh.databinding.ActivityWebviewBinding
import com.ixbelix.ttdh.ui.base.BaseActivity
import com.ixbelix.ttdh.ui.ext.showLoadingCallback
import com.ixbelix.ttdh.ui.helper.InjectBundle
import com.ixbelix.ttdh.ui.helper.loadsir.registerLoadSir
import com.ixbelix.ttdh.ui.utils.Logger
import me.jessyan.autosize.internal.CancelAdapt

class WebViewActivity : BaseActivity<ActivityWebviewBinding>(), CancelAdapt {
    private val url: String by InjectBundle()
    /**
     * openUrl writes the URL under the URL key and the menu name under the literal key "menuName".
     * This script can only arrive through an option block that puts ON_PAGE_FINISHED_JS.
     */
    private val onPageFinishedJs: String by InjectBundle()
    private val menuName: String by InjectBundle()
    private lateinit var mLoadService: LoadService<*>
    override fun initView() {
        vb.webview.loadUrl(url)
        val settings = vb.webview.settings
        settings.setLoadWithOverviewMode(true)
        settings.setUseWideViewPort(true)
        //自适应屏幕
        vb.webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //支持缩放
        vb.webview.settings.setSupportZoom(true)
        //设置内置的缩放控件。
        vb.webview.settings.setBuiltInZoomControls(true)
        //隐藏原声的缩放控件
        vb.webview.settings.setDisplayZoomControls(false)
        // 设定加载开始的操作
        mLoadService = vb.webview.registerLoadSir { }
        mLoadService.showLoadingCallback()
    }

    override fun initData() {
        vb.webview.setTitleChangeListener {
            // A non-empty menuName wins over page titles. For example, "Help" stays the title even
            // as pages change.
            if (menuName.isNotEmpty()) {
                vb.titleView.setTitleStr(menuName)
            } else {
                vb.titleView.setTitleStr(it)
            }
            // The same listener fires on every title change, so the state switches only while it
            // is not already success.
            if (mLoadService.currentCallback != SuccessCallback::class.java) {
                mLoadService.showSuccess()
            }
            // This runs on each title change, so the script may run more than once per page.
            if (onPageFinishedJs.isNotEmpty()) {
                Logger.e("===>javascript:$onPageFinishedJs")
                vb.webview.loadUrl("javascript:$onPageFinishedJs")
            }
        }
    }

    override fun onBackPressed() {

        // History comes first, and the screen only closes on the first page.
        if (vb.webview.canGoBack()) {
            //返回上个页面
            vb.webview.goBack()
        } else {
            //退出H5界面
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only a back key-down with history behind it is consumed. Every other key or event goes
        // to super.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> if (vb.webview.canGoBack()) {
                    vb.webview.goBack()
                    //返回上个页面
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val URL: String = "url"
        const val ON_PAGE_FINISHED_JS: String = "onPageFinishedJs"
    }
}

fun Context.openUrl(url: String, menuName: String? = null, option: (Intent.() -> Unit)? = null) {
    val intent = Intent(this, WebViewActivity::class.java)
    // This flag lets a non-Activity Context start the screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra(WebViewActivity.URL, url)
    menuName?.let {
        intent.putExtra("menuName", it)
    }
    // This runs after the default extras are set, so it can add the script extra or replace
    // earlier values.
    option?.invoke(intent)
    startActivity(intent)
}
