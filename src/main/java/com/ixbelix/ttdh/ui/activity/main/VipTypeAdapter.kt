/*
 * Renders one VipTypeBean option per row: the bean's check flag picks a selected look (marks
 * shown, checked background, one shared text color) or an unselected look (marks hidden, unchecked
 * background, a color per text), and then name, price and subtext are filled in.
 */
package com.ixbelix.ttdh.ui.activity.main

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.itxca.spannablex.spannable
import com.ixbelix.ttdh.R
import com.ixbelix.ttdh.bean.VipTypeBean
import com.ixbelix.ttdh.databinding.ItemVipTypeBinding
import com.ixbelix.ttdh.ui.base.BaseSignCheckAdapter

class VipTypeAdapter: BaseSignCheckAdapter<ItemVipTypeBinding, VipTypeBean>() {
    override fun onBindViewHolder(vb: ItemVipTypeBinding, bean: VipTypeBean, position: Int) {
        // Both branches set visibility, background and all three text colors, so a recycled row
        // never keeps the look of the option it showed before.
        if (bean.check) {
            vb.ivSelect.visibility = View.VISIBLE
            vb.tvSelect.visibility = View.VISIBLE
            vb.root.background = ContextCompat.getDrawable(vb.root.context, R.drawable.bg_vip_price_check_top)
            vb.tvDayText.setTextColor(Color.parseColor("#603C1C"))
            vb.tvPrice.setTextColor(Color.parseColor("#603C1C"))
            vb.tvSub.setTextColor(Color.parseColor("#603C1C"))
        } else {
            vb.ivSelect.visibility = View.GONE
            vb.tvSelect.visibility = View.GONE
            vb.root.background = ContextCompat.getDrawable(vb.root.context, R.drawable.bg_vip_price_un_check_top)
            vb.tvDayText.setTextColor(Color.parseColor("#E3BD85"))
            vb.tvPrice.setTextColor(Color.parseColor("#FFE7C5"))
            vb.tvSub.setTextColor(Color.parseColor("#AC8D5D"))
        }
        vb.tvDayText.text = bean.showName
        // The price span puts a currency sign at absolute size 11 before the bean's price text.
        vb.tvPrice.text = spannable {
            absoluteSize("¥", 11)
            text(bean.price)
        }
        vb.tvSub.text = bean.subText
        position.setViewClick(vb.root)
    }

}
