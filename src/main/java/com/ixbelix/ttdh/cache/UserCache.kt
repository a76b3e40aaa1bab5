package com.ixbelix.ttdh.cache

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.ixbelix.ttdh.bean.UserInfoBean
import com.ixbelix.ttdh.ui.activity.account.LoginActivity
import com.ixbelix.ttdh.ui.activity.main.VipOpenActivity
import com.ixbelix.ttdh.ui.utils.SPUtils

/**
 * The logged-in user and its token, kept in SPUtils.
 */
object UserCache {
    private const val KEY = "sp_key_user"

    var userInfoBean: UserInfoBean
        get() = JSON.parseObject(SPUtils.getString(KEY), UserInfoBean::class.java) ?: UserInfoBean()
        set(value) = SPUtils.put(KEY, JSON.toJSONString(value))

    val isLogin: Boolean
        get() = userInfoBean.token.isNotEmpty()

    fun logout() {
        userInfoBean = UserInfoBean()
    }
}

/**
 * Runs action for a logged-in VIP user; otherwise runs preAction and opens login or the VIP page.
 */
fun Context.checkLoginAndVip(preAction: () -> Unit = {}, action: () -> Unit) {
    when {
        !UserCache.isLogin -> {
            preAction()
            startActivity(Intent(this, LoginActivity::class.java))
        }
        UserCache.userInfoBean.identity <= 0 -> {
            preAction()
            startActivity(Intent(this, VipOpenActivity::class.java))
        }
        else -> action()
    }
}
