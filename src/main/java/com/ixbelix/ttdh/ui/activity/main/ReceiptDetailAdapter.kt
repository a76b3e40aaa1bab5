/*
 * Binds earthquake records to list rows and opens a detail screen when a row is tapped. Row
 * filling lives in a static companion function that can be called without an adapter instance. The
 * instance override calls that function, then registers the row root for clicks, which arrive in
 * subOnClickAdapter with the row position.
 */
package com.ixbelix.ttdh.ui.activity.main

import android.content.Intent
import android.view.View
import com.ixbelix.ttdh.bean.Earthquake
import com.ixbelix.ttdh.databinding.ItemEarthquakeBinding
import com.ixbelix.ttdh.ui.base.BaseRecyclerAdapter
import java.text.SimpleDateFormat
import java.util.Date

class ReceiptDetailAdapter :
    BaseRecyclerAdapter<ItemEarthquakeBinding, Earthquake>() {
    override fun onBindViewHolder(
        vb: ItemEarthquakeBinding,
        bean: Earthquake,
        position: Int
    ) {
        onBindViewHolder(vb, bean)
        setViewClick(position, vb.root)
    }

    override fun subOnClickAdapter(v: View, position: Int) {
        val context = v.context
        val intent = Intent(context, EarthquakeDetailActivity::class.java)

        intent.putExtra("earthquake", getItem(position))
        context.startActivity(intent)
    }

    companion object {

        @JvmField
        val pattern = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")

        @JvmStatic
        fun onBindViewHolder(
            vb: ItemEarthquakeBinding,
            bean: Earthquake
        ) {
            vb.tvLocation.text = bean.location

            vb.tvLongitude.text = "经度：${bean.longitude}"
            vb.tvLatitude.text = "纬度：${bean.latitude}"
            // uniqTime is treated as seconds and scaled to the milliseconds that Date expects:
            // 1700000000 becomes 1700000000000.
            vb.tvTime.text = "地震时间：${pattern.format(Date(bean.uniqTime * 1000))}"
            vb.tvDepth.text = "震中距离：${bean.depth}"
            vb.tvMagnitude.text = "${bean.magnitude}级"
        }
    }
}
