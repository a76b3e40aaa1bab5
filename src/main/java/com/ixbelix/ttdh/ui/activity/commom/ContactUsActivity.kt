/*
 * Fetches a contact address from the server into a label, and tapping its row copies that label's
 * text. The version label is set from a fixed string.
 */
package com.ixbelix.ttdh.ui.activity.commom

import android.view.View
import com.ixbelix.ttdh.api.core.launchUI
import com.ixbelix.ttdh.api.core.toData
import com.ixbelix.ttdh.api.getApi
import com.ixbelix.ttdh.ui.api.ApiObserver
import com.ixbelix.ttdh.ui.base.BaseActivity
import com.ixbelix.ttdh.ui.ext.clipboard
import com.ixbelix.ttdh.ui.ext.getValue
import com.ixbelix.ttdh.databinding.ActivityContactUsBinding

class ContactUsActivity : BaseActivity<ActivityContactUsBinding>() {
    override fun initData() {
        bindViewClick(vb.rlContactUs)
        vb.tvVersionName.text = "1.0.3"

        // The userContact request starts during initData. On success, a null bean or a null email
        // leaves the label empty rather than null.
        launchUI(this, {
            getApi(this).userContact().toData()
        }, ApiObserver(this, onSuc = { bean ->
            vb.tvContactUs.text = bean?.email.orEmpty()
        }))
    }

    override fun onClick(v: View?) {
        when (v) {
            // Copies whatever the label shows at tap time, so a tap before the request succeeds
            // copies the label's earlier text.
            vb.rlContactUs -> clipboard(vb.tvContactUs.getValue())
        }
    }
}
