/*
 * Shows the account screen. It reflects the cached login and VIP state in the layout and sends
 * each tapped row to another screen, a share sheet or an account action. Control reaches
 * changeUserInfo from three places: loadUserInfo after an optional server refresh, the
 * ACTION_USER_LOGIN local broadcast, and the logout and cancel-account confirmations. UserCache is
 * the shared state, and changeUserInfo only reads it, so any path that changes the session must
 * update UserCache before calling it. Both logout paths also send ACTION_LOGOUT for other
 * listeners.
 */
package com.ixbelix.ttdh.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixbelix.ttdh.R
import com.ixbelix.ttdh.api.getApi
import com.ixbelix.ttdh.api.core.launchUI
import com.ixbelix.ttdh.api.core.toData
import com.ixbelix.ttdh.cache.UserCache
import com.ixbelix.ttdh.databinding.FragmentMineBinding
import com.ixbelix.ttdh.ui.activity.account.LoginActivity
import com.ixbelix.ttdh.ui.activity.commom.ContactUsActivity
import com.ixbelix.ttdh.ui.activity.commom.FeedbackActivity
import com.ixbelix.ttdh.ui.activity.commom.openUrl
import com.ixbelix.ttdh.ui.activity.main.AgreementActivity
import com.ixbelix.ttdh.ui.activity.main.VipOpenActivity
import com.ixbelix.ttdh.ui.api.ApiObserver
import com.ixbelix.ttdh.ui.base.BaseFragment
import com.ixbelix.ttdh.ui.dialog.showAlertDialog
import com.ixbelix.ttdh.ui.helper.AppConfigHelper
import com.ixbelix.ttdh.ui.helper.localRegisterReceiver
import com.ixbelix.ttdh.ui.helper.localSendBroadcast
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class MineFragment : BaseFragment<FragmentMineBinding>() {
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // onClick compares the tapped view by identity against these same binding views in its
        // when branches.
        bindViewClick(
            vb.tvBuy,
            vb.tvNoLogin,
            vb.tvShare,
            vb.tvOpinion,
            vb.tvPrivacyPolicy,
            vb.tvUserAgreement,
            vb.tvVersion,
            vb.tvContact,
            vb.buttonLogoff,
            vb.buttonLogout,
            vb.tvLxdy
        )

        // Runs before the receiver is registered, so the first render comes from the cache plus an
        // optional refresh rather than from a broadcast.
        loadUserInfo()

        // A login made on another screen re-renders this one from the updated cache right away,
        // without waiting for the fragment to be shown again.
        localRegisterReceiver("ACTION_USER_LOGIN") {
            changeUserInfo(it)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            vb.tvNoLogin -> startActivity(Intent(requireContext(), LoginActivity::class.java))
            vb.tvBuy -> startActivity(Intent(requireContext(), VipOpenActivity::class.java))
            // The share sheet opens only after the app config is loaded. A null config does
            // nothing. The cast to Activity relies on the view's context being an activity.
            vb.tvShare -> AppConfigHelper.loadAppConfig(this) {
                if (it != null) {
                    val web = UMWeb(it.shareInfo.url)
                    web.title = it.shareInfo.title
                    web.setThumb(UMImage(v.context, R.mipmap.logo))
                    web.description = it.shareInfo.content
                    ShareAction(v.context as Activity)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .open()
                }
            }
            vb.tvOpinion -> startActivity(Intent(requireContext(), FeedbackActivity::class.java))
            vb.tvLxdy -> startActivity(Intent(requireContext(),AgreementActivity::class.java))
            vb.tvPrivacyPolicy -> requireContext().openUrl("http://h5.app.example/protocol/pollution/privacy.html")
            vb.tvUserAgreement -> requireContext().openUrl("http://h5.app.example/protocol/pollution/user.html")
            // The version row and the contact row both open the same screen.
            vb.tvVersion -> startActivity(Intent(requireContext(), ContactUsActivity::class.java))
            vb.tvContact -> startActivity(Intent(requireContext(), ContactUsActivity::class.java))
            vb.buttonLogoff -> showAlertDialog {
                message("确定注销账号吗？")
                negativeButton { }
                positiveButton {
                    // Local logout, re-render and broadcast run after userCancel().toData() in the
                    // same block, so if that call throws, none of them runs and the session is
                    // kept.
                    launchUI({
                        getApi().userCancel().toData()
                        UserCache.logout()
                        changeUserInfo()
                        localSendBroadcast("ACTION_LOGOUT")
                    }, ApiObserver(requireContext()))
                }
            }
            vb.buttonLogout -> showAlertDialog {
                message("确定退出登录吗？")
                negativeButton { }
                positiveButton {
                    // Logging out makes no server call. It clears the cache, switches to the
                    // logged-out layout, then notifies listeners.
                    UserCache.logout()
                    changeUserInfo()
                    localSendBroadcast("ACTION_LOGOUT")
                }
            }
            else -> {
            }
        }
    }

    /**
     * Refreshes each time the fragment is shown again through show/hide, because the login
     * receiver does not cover changes such as a VIP purchase.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadUserInfo()
        }
    }

    private fun loadUserInfo() {
        launchUI({
            // A logged-out user skips the network refresh but still gets a render. Loading and
            // error toasts are off, so a failed refresh is silent, and a throw skips
            // changeUserInfo in this block.
            if (UserCache.isLogin) {
                AppConfigHelper.refreshUserInfo(getApi())
            }
            changeUserInfo()
        }, ApiObserver(requireContext(), showLoading = false, showErrorToast = false))
    }

    // The intent comes from the login broadcast; only the cached user state is used.
    fun changeUserInfo(intent: Intent? = null) {
        if (UserCache.isLogin) {
            vb.tvNoLogin.visibility = View.GONE
            vb.llLogin.visibility = View.VISIBLE
            vb.buttonLogout.visibility = View.VISIBLE
            vb.buttonLogoff.visibility = View.VISIBLE
            val userInfoBean = UserCache.userInfoBean
            vb.tvName.text = userInfoBean.nickName
            // An identity of 1 counts as VIP and shows the VIP icon with the expiry time. An
            // identity of 0 or below shows the upsell text and the non-VIP icon.
            if (userInfoBean.identity > 0) {
                vb.ivVip.setImageResource(R.mipmap.icon_vip_small)
                vb.tvSub.text = "到期时间：" + userInfoBean.expireTime
            } else {
                vb.tvSub.text = "开通VIP无线使用全部功能"
                vb.ivVip.setImageResource(R.mipmap.icon_vip_no_small)
            }
        } else {
            // This branch does not clear tvName, tvSub or ivVip, so they keep the last values
            // written to them.
            vb.tvNoLogin.visibility = View.VISIBLE
            vb.llLogin.visibility = View.GONE
            vb.buttonLogout.visibility = View.GONE
            vb.buttonLogoff.visibility = View.GONE
        }
    }
}
