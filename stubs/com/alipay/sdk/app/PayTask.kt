// Stand-in for the Alipay SDK (not served by the Maven registry): no billing service here, so it answers unpaid.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    fun payV2(orderInfo: String?, showPayLoading: Boolean): Map<String, String> =
        if (paid) mapOf("resultStatus" to "9000", "memo" to "", "result" to orderInfo.orEmpty())
        else mapOf("resultStatus" to "6001", "memo" to "支付宝支付不可用", "result" to "")

    companion object {
        @Volatile
        private var paid = false

        fun answerPaidForTest(paid: Boolean) {
            this.paid = paid
        }
    }
}
