/*
 * Binds each agreement row: the text shows productName, and the unsubscribe button is registered
 * with its row position, which reaches AgreementActivity.onClick.
 */
package com.ixbelix.ttdh.ui.activity.main

import com.ixbelix.ttdh.bean.AgreementQuery
import com.ixbelix.ttdh.databinding.ItemAgreementBinding
import com.ixbelix.ttdh.ui.base.BaseRecyclerAdapter

class AgreementAdapter : BaseRecyclerAdapter<ItemAgreementBinding, AgreementQuery>() {

    override fun onBindViewHolder(vb: ItemAgreementBinding, bean: AgreementQuery, position: Int) {
        vb.tvProduct.text = bean.productName
        setViewClick(position, vb.buttonJy)
    }
}
