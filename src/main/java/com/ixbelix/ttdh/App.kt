package com.ixbelix.ttdh

import android.app.Application
import android.content.Context
import com.ixbelix.ttdh.ui.helper.loadsir.ErrorCallback
import com.ixbelix.ttdh.ui.helper.loadsir.LoadingCallback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadSir

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        /**
         * The application context that SPUtils, toasts and broadcasts use.
         */
        lateinit var context: Context

        /**
         * Runs after the privacy consent: sets up the loading and error views of registerLoadSir.
         */
        fun init() {
            LoadSir.beginBuilder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(SuccessCallback::class.java)
                .commit()
        }
    }
}
