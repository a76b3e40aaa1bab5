/*
 * Shows three fixed VIP plans in a three-column grid and pays for the selected one through an
 * Alipay agreement payment. Tapping a plan updates the tips text from that plan. The pay button
 * first requires the agreement checkbox, then suspends for login if needed. It then fetches an
 * order string from the server on the IO dispatcher and passes it to PayTask.payV2, checks the
 * returned status map, waits, and refreshes user info. The success callback toasts, broadcasts a
 * login action and reports the plan's price. The adapter's current `check` selection is the state
 * that links selection to payment.
 */
package com.ixbelix.ttdh.ui.activity.main

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import com.alipay.sdk.app.PayTask
import com.itxca.spannablex.spannable
import com.ixbelix.ttdh.R
import com.ixbelix.ttdh.api.getApi
import com.ixbelix.ttdh.api.core.FirmException
import com.ixbelix.ttdh.api.core.launchUI
import com.ixbelix.ttdh.api.core.toData
import com.ixbelix.ttdh.bean.VipTypeBean
import com.ixbelix.ttdh.cache.UserCache
import com.ixbelix.ttdh.databinding.ActivityVipOpenBinding
import com.ixbelix.ttdh.ui.activity.account.LoginActivity
import com.ixbelix.ttdh.ui.activity.commom.openUrl
import com.ixbelix.ttdh.ui.api.ApiObserver
import com.ixbelix.ttdh.ui.base.BaseActivity
import com.ixbelix.ttdh.ui.ext.toastMessageLong
import com.ixbelix.ttdh.ui.helper.AppConfigHelper
import com.ixbelix.ttdh.ui.helper.localSendBroadcast
import com.ixbelix.ttdh.ui.helper.payReport
import com.ixbelix.ttdh.ui.utils.FullyGridLayoutManager
import com.ixbelix.ttdh.ui.utils.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class VipOpenActivity : BaseActivity<ActivityVipOpenBinding>() {
    /**
     * Holds the plan list and the selected plan (`check`), which the pay flow reads.
     */
    private val mVipTypeAdapter = VipTypeAdapter()

    override fun initView() {
        // Data must be set before the next line, since onClick(0) reads item 0 from the adapter to
        // fill the tips text.
        mVipTypeAdapter.setDatas(newDatas())
        onClick(position = 0)
        mVipTypeAdapter.onClickAdapterListenter =
            { adapterView: View?, position: Int -> this@VipOpenActivity.onClick(adapterView, position) }
        vb.rvPrice.layoutManager = FullyGridLayoutManager(mThis, 3)
        (vb.rvPrice.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        vb.rvPrice.adapter = mVipTypeAdapter
        bindViewClick(vb.buttonPay)
        vb.cbXy.text = spannable {
            text("同意")
            "《自动续费协议》".span {
                color(this@VipOpenActivity.getColor(R.color.color_blue))
                clickable { _, _ ->
                    this@VipOpenActivity.openUrl("http://h5.vendor-host.example/protocol/pollution/subscribe.html")
                }
            }
            text("和")
            "《会员服务协议》".span {
                color(this@VipOpenActivity.getColor(R.color.color_blue))
                clickable { _, _ ->
                    this@VipOpenActivity.openUrl("http://h5.vendor-host.example/protocol/pollution/user.html")
                }
            }
        }
        // Without LinkMovementMethod the clickable spans in the checkbox text would not receive
        // taps.
        vb.cbXy.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * adapterView is never read. Its default of null lets initView call this with a position only.
     */
    fun onClick(adapterView: View? = null, position: Int) {
        vb.tvTips.text = mVipTypeAdapter.getItem(position).tips
    }


    override fun onClick(v: View?) {
        when (v) {
            vb.buttonPay -> {
                // No payment or login is attempted until both agreements are accepted.
                if (!vb.cbXy.isChecked) {
                    toastMessageLong("请先同意《自动续费协议》和《会员服务协议》")
                    return
                }
                launchUI({
                    // Require a logged-in user before paying
                    if (!UserCache.isLogin) {
                        // Suspends the coroutine until LoginActivity returns. A non-OK result
                        // throws FirmException here, so the rest of the block, including payment,
                        // is skipped.
                        suspendCancellableCoroutine<Unit> {
                            launchStartActivityForResult(LoginActivity::class.java, false) { activityResult ->
                                if (activityResult.resultCode == RESULT_OK) {
                                    it.resume(Unit)
                                } else {
                                    it.resumeWithException(FirmException())
                                }
                            }
                        }
                    }

                    // The selection is read once, so the productId paid for is fixed even if the
                    // user taps another plan meanwhile.
                    val check = mVipTypeAdapter.check
                    // Both the API call and payV2 block the calling thread, so they run on IO. The
                    // result map is returned to the main-side coroutine.
                    val result = withContext(Dispatchers.IO) {
                        val payTask = PayTask(mThis)
                        val aliAgreementPay =
                            getApi().aliAgreementPay(check.productId).toData<String>()
                        payTask.payV2(aliAgreementPay, true)
                    }

                    Logger.e("result=========>$result")
                    // "9000" is the Alipay success status
                    if ("9000" != result["resultStatus"]) {
                        // The Alipay memo becomes the exception message for the observer's error
                        // path.
                        throw FirmException(result["memo"])
                    }
                    Logger.e("pay=========>true")
                    // The refresh runs two seconds after a successful payment status rather than
                    // immediately.
                    delay(2000)
                    AppConfigHelper.refreshUserInfo(getApi())
                }, ApiObserver(this, noSuccess = {
                    toastMessageLong("开通成功")
                    localSendBroadcast("ACTION_USER_LOGIN")
                    this@VipOpenActivity.payReport(mVipTypeAdapter.check.price)
                }))
            }
            else -> {}
        }
    }


    companion object {
        /**
         * Builds a new list on each call. Order matters: position 0 is the lifetime plan at 128,
         * position 1 the yearly plan at 98, and position 2 the weekly plan at 38. Only the first
         * entry is built with true as its first argument.
         */
        fun newDatas(): MutableList<VipTypeBean> {
            val list = mutableListOf<VipTypeBean>()

            list.add(
                VipTypeBean(
                    true,
                    "com.ixbelix.ttdh.forever",
                    "终身享有",
                    "终生会员",
                    "128",
                    "自动续费VIP套餐说明：\n        128元终身享有，自动续期可随时取消，确认购买后，将向您的支付宝账户收款，购买连续包周、包年项目，将自动续订。\n        订阅续费：您的会员到期前24小时，支付宝公司会自动为您个人支付宝从账户扣费，成功后有效期自动延长一个周期，如您未取消订阅，支付宝公司会在扣费期内不定期\n        尝试扣款，请及时关注订阅及扣款情况。\n        *取消续费：若需取消自动续费，请在当前订阅周期到期前24小时进行取消操作。\n        *取消方法：您可以在 我的>连续订阅>页面进行解约。"
                )
            )
            list.add(
                VipTypeBean(
                    false,
                    "com.ixbelix.ttdh.year",
                    "1年的身体健康",
                    "连续包年",
                    "98",
                    "自动续费VIP套餐说明：\n        98元/年，自动续期可随时取消，确认购买后，将向您的支付宝账户收款，购买连续包周、包年项目，将自动续订。\n        订阅续费：您的会员到期前24小时，支付宝公司会自动为您个人支付宝从账户扣费，成功后有效期自动延长一个周期，如您未取消订阅，支付宝公司会在扣费期内不定期\n        尝试扣款，请及时关注订阅及扣款情况。\n        *取消续费：若需取消自动续费，请在当前订阅周期到期前24小时进行取消操作。\n        *取消方法：您可以在 我的>连续订阅>页面进行解约。"
                )
            )
            list.add(
                VipTypeBean(
                    false,
                    "com.ixbelix.ttdh.week",
                    "试错成本最低",
                    "连续包周",
                    "38",
                    "自动续费VIP套餐说明：\n        38元/周,自动续期可 随时取消,确认购买后，将向您的支付宝账户收款，购买连续包周、包年项目，将自动续订。\n        订阅续费：您的会员到期前24小时，支付宝公司会自动为您个人支付宝从账户扣费，成功后有效期自动延长一个周期，如您未取消订阅，支付宝公司会在扣费期内不定期\n        尝试扣款，请及时关注订阅及扣款情况。\n        *取消续费：若需取消自动续费，请在当前订阅周期到期前24小时进行取消操作。\n        *取消方法：您可以在 我的>连续订阅>页面进行解约。"
                )
            )
            // The list is mutable and goes straight to the adapter.
            return list

        }
    }

}
