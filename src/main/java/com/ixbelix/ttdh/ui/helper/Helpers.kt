package com.ixbelix.ttdh.ui.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixbelix.ttdh.App
import com.ixbelix.ttdh.api.ApiService
import com.ixbelix.ttdh.api.core.launchUI
import com.ixbelix.ttdh.api.core.toData
import com.ixbelix.ttdh.api.getApi
import com.ixbelix.ttdh.bean.AppConfig
import com.ixbelix.ttdh.cache.UserCache
import com.ixbelix.ttdh.ui.utils.Logger

object AppConfigHelper {
    /**
     * Fetches the logged-in user into UserCache.
     */
    suspend fun refreshUserInfo(api: ApiService) {
        api.userInfo().toData()?.let { UserCache.userInfoBean = it }
    }

    /**
     * Hands the server's app config to callback, or null when it can't be had.
     */
    fun loadAppConfig(owner: LifecycleOwner, callback: (AppConfig?) -> Unit) = launchUI(owner, {
        callback(runCatching { getApi().appConfig().toData() }.getOrNull())
    })
}

fun localSendBroadcast(action: String) {
    LocalBroadcastManager.getInstance(App.context).sendBroadcast(Intent(action))
}

/**
 * Receives action until the owner is destroyed.
 */
fun LifecycleOwner.localRegisterReceiver(action: String, onReceive: (Intent) -> Unit) {
    val manager = LocalBroadcastManager.getInstance(App.context)
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onReceive(intent)
    }
    manager.registerReceiver(receiver, IntentFilter(action))
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = manager.unregisterReceiver(receiver)
    })
}

/**
 * Reports a payment. The app names no analytics package, so it is logged.
 */
fun Context.payReport(price: String) = Logger.e("payReport: $price")
