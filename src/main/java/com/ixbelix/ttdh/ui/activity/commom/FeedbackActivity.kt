/*
 * Collects free-text feedback and sends it with chatGptFeedbackAdd when the button is tapped.
 * After the request it shows a success toast and closes the screen.
 */
package com.ixbelix.ttdh.ui.activity.commom

import android.view.View
import com.ixbelix.ttdh.api.core.launchUI
import com.ixbelix.ttdh.api.core.toData
import com.ixbelix.ttdh.api.getApi
import com.ixbelix.ttdh.databinding.ActivityFeedbackBinding
import com.ixbelix.ttdh.ui.api.ApiObserver
import com.ixbelix.ttdh.ui.base.BaseActivity
import com.ixbelix.ttdh.ui.ext.getValue
import com.ixbelix.ttdh.ui.ext.toastMessageLong

class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {
    override fun initView() {
        bindViewClick(vb.buttonSubmit)
    }

    override fun onClick(v: View?) {
        when (v) {
            vb.buttonSubmit -> {
                // Zero-length input is rejected locally with a prompt toast, so no request is
                // sent.
                if (vb.etInput.length() <= 0) {
                    "请输入反馈内容".toastMessageLong()
                } else {
                    // The toast and finish() come after the request in the same block. They run
                    // only if the request chain returns without throwing, and otherwise the screen
                    // stays open for another try.
                    launchUI(this, {
                        getApi(this).chatGptFeedbackAdd(vb.etInput.getValue()).toData()
                        "反馈成功".toastMessageLong()
                        finish()
                    }, ApiObserver(mThis))
                }
            }
        }
    }
}
