/*
 * Fills each Pollution row with its name, province, value with the unit appended directly, and
 * time; BaseRecyclerAdapter supplies the row binding.
 */
package com.ixbelix.ttdh.ui.fragment

import com.ixbelix.ttdh.bean.Pollution
import com.ixbelix.ttdh.databinding.ItemRadiationBinding
import com.ixbelix.ttdh.ui.base.BaseRecyclerAdapter

class RadiationAdapter : BaseRecyclerAdapter<ItemRadiationBinding, Pollution>() {
    override fun onBindViewHolder(vb: ItemRadiationBinding, bean: Pollution, position: Int) {
        vb.tvName.text = bean.name
        vb.tvProvince.text = bean.provname
        vb.tvVal.text = bean.`val` + bean.unit
        vb.tvTime.text = bean.time
    }
}
