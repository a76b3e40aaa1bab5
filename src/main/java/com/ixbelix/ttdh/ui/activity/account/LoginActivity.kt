/*
 * Login screen. The button toasts a prompt unless both the phone and password fields hold text.
 * Otherwise it calls login inside launchUI with an ApiObserver, which shows a loading dialog and
 * toasts any error message.
 */
package com.ixbelix.ttdh.ui.activity.account

import android.view.View
import com.ixbelix.ttdh.api.core.FirmException
import com.ixbelix.ttdh.api.core.launchUI
import com.ixbelix.ttdh.api.core.toData
import com.ixbelix.ttdh.api.getApi
import com.ixbelix.ttdh.cache.UserCache
import com.ixbelix.ttdh.databinding.ActivityLoginBinding
import com.ixbelix.ttdh.ui.api.ApiObserver
import com.ixbelix.ttdh.ui.base.BaseActivity
import com.ixbelix.ttdh.ui.ext.getValue
import com.ixbelix.ttdh.ui.ext.toastMessageLong
import com.ixbelix.ttdh.ui.helper.localSendBroadcast

class LoginActivity : BaseActivity<ActivityLoginBinding>() {
    override fun initView() {
        bindViewClick(vb.buttonLogin)
    }

    override fun onClick(v: View?) {
        when (v) {
            vb.buttonLogin -> {
                if (vb.etPhone.length() <= 0 || vb.etPassword.length() <= 0) {
                    "请输入手机号和密码".toastMessageLong()
                } else {
                    launchUI(this, {
                        // toData throws on a non-200 code, and a 200 with null data throws a
                        // message-less FirmException, so no toast appears and UserCache is not
                        // written.
                        UserCache.userInfoBean = getApi().login(vb.etPhone.getValue(), vb.etPassword.getValue()).toData()
                            ?: throw FirmException()
                        // The cache is written before the broadcast, so receivers already read the
                        // new user.
                        localSendBroadcast("ACTION_USER_LOGIN")
                        setResult(RESULT_OK)
                        finish()
                    }, ApiObserver(mThis))
                }
            }
        }
    }
}
