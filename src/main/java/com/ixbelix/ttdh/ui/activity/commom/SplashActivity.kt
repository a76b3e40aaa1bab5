/*
 * Decides what happens at launch. A launcher start into an existing task just closes, and a
 * first-time user must confirm the SecretDialog. After that, SDKs are initialised, the guide is
 * shown once, and MainActivity is opened. Two preference flags, sp_key_secret and sp_key_guide,
 * let later launches skip the dialog and the guide.
 */
package com.ixbelix.ttdh.ui.activity.commom

import android.content.Intent
import android.view.View
import com.ixbelix.ttdh.App
import com.ixbelix.ttdh.cache.UserCache
import com.ixbelix.ttdh.databinding.ActivitySplashBinding
import com.ixbelix.ttdh.ui.activity.main.MainActivity
import com.ixbelix.ttdh.ui.base.BaseActivity
import com.ixbelix.ttdh.ui.dialog.SecretDialog
import com.ixbelix.ttdh.ui.utils.SPUtils
import me.jessyan.autosize.internal.CancelAdapt

private const val AD_TIME_OUT = 3000

/**
 * 启动页
 */
class SplashActivity : BaseActivity<ActivitySplashBinding>(), CancelAdapt {

    override fun initData() {
        //已有任务栈时从桌面再次启动则直接关闭
        if (!isTaskRoot) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                finish()
                return
            }
        }
        if (!SPUtils.getBoolean("sp_key_secret", false)) {
            SecretDialog(this).apply {
                // The dialog's buttons are routed to this activity's onClick, which tells cancel
                // from confirm by view id.
                mOnClickListener = this@SplashActivity::onClick
            }.show()
        } else {
            initSdk()
        }

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Cancel leaves sp_key_secret unset, so the dialog appears again on the next launch.
            com.ixbelix.ttdh.ui.R.id.btn_cancel -> {
                finish()
            }
            com.ixbelix.ttdh.R.id.btn_confirm -> {
                // The flag is stored before initSdk runs, so confirming is remembered even if
                // initialisation throws.
                SPUtils.put("sp_key_secret", true)
                initSdk()
            }
        }
    }


    private fun initSdk() {
        //初始化sdk
        App.init()
        //获取用户信息
        UserCache.userInfoBean
        // sp_key_guide is written only inside the result callback. If that callback never runs,
        // the guide is shown again on the next launch.
        if (!SPUtils.getBoolean("sp_key_guide", false)) {
            launchStartActivityForResult(GuideActivity::class.java, false) {
                SPUtils.put("sp_key_guide", true)
                doHandle()
            }
        } else {
            doHandle()
        }
    }

    private fun doHandle() {
        goMain()
    }

    /**
     * 跳转首页
     */
    private fun goMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // This replaces the default transition with a fade. It is called right after startActivity
        // so that it applies to that transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    override fun onDestroy() {
        vb.splashContainer.removeAllViews()
        //去掉启动白屏
        window.setBackgroundDrawable(null)
        super.onDestroy()
    }
}
