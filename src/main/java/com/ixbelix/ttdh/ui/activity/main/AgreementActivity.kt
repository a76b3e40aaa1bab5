/*
 * Lists the user's continuous-subscription agreements and lets each one be cancelled after a
 * confirmation dialog. initView builds the adapter and RefreshHelper, routes row button clicks to
 * onClick, and starts the first load. Each loaded agreement gets a display name by matching its
 * productId against VipOpenActivity.newDatas(). After a successful unsign call the list is loaded
 * again.
 */
package com.ixbelix.ttdh.ui.activity.main

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.ixbelix.ttdh.api.core.launchUI
import com.ixbelix.ttdh.api.core.toData
import com.ixbelix.ttdh.api.getApi
import com.ixbelix.ttdh.bean.AgreementQuery
import com.ixbelix.ttdh.databinding.ActivityAgreementBinding
import com.ixbelix.ttdh.ui.api.ApiObserver
import com.ixbelix.ttdh.ui.base.BaseActivity
import com.ixbelix.ttdh.ui.dialog.showAlertDialog
import com.ixbelix.ttdh.ui.ext.toastMessageLong
import com.ixbelix.ttdh.ui.helper.RefreshHelper

/**
 * 协议退出
 */
class AgreementActivity : BaseActivity<ActivityAgreementBinding>() {

    private lateinit var mRefreshHelper: RefreshHelper<AgreementQuery>
    private lateinit var mAgreementAdapter: AgreementAdapter

    override fun initView() {
        mAgreementAdapter = AgreementAdapter()
        vb.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Refreshes go through queryAgreements, which reloads the list.
        mRefreshHelper = RefreshHelper(vb.refreshLayout, vb.recyclerView, mAgreementAdapter, handleData = ::queryAgreements)
        mAgreementAdapter.setOnClickAdapterListenter(::onClick)
        // Both lateinit fields are assigned above, so they exist before this first load can reach
        // queryAgreements or a click.
        mRefreshHelper.onRefresh()
    }

    private fun queryAgreements() {
        launchUI({
            val list = VipOpenActivity.newDatas()
            getApi().agreementQuery("com.ixbelix.ttdh").toData()?.onEach {
                val info = list.find { bean -> bean.productId == it.productId }
                // A product missing from the local list is shown by its productId instead of a
                // name.
                it.productName = info?.showName ?: it.productId
            }
        }, mRefreshHelper.handApiObserver())
    }


    private fun onClick(view: View, position: Int) {
        showAlertDialog {
            message("确定解除连续订阅吗？")
            negativeButton { }
            positiveButton {
                launchUI({
                    // The row is read from the adapter by the position captured at click time.
                    getApi().agreementUnsign(mAgreementAdapter.getItem(position).id).toData()
                    toastMessageLong("解约成功")
                    // These lines follow the unsign call in the same block, so the toast and
                    // reload come after it.
                    mRefreshHelper.onRefresh()
                }, ApiObserver(mThis))
            }
        }
    }
}
