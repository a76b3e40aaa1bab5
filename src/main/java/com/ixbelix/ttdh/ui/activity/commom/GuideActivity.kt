/*
 * Shows the onboarding images, drawn over the status bar, in a banner backed by an inline
 * RecyclerView adapter over a fixed list of drawables. Tapping a page moves to the next one, and
 * tapping the last page closes the screen. Pressing back sets RESULT_OK before closing.
 */
package com.ixbelix.ttdh.ui.activity.commom

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixbelix.ttdh.R
import com.ixbelix.ttdh.databinding.ActivityGuideBinding
import com.ixbelix.ttdh.ui.base.BaseActivity
import com.ixbelix.ttdh.ui.utils.Utils
import com.youth.banner.holder.BannerImageHolder

/**
 * 启动页引导
 */
class GuideActivity : BaseActivity<ActivityGuideBinding>() {

    override fun initView() {
        Utils.invasionStatusBar(this)
        // Keeps up to two neighbouring pages prepared, so the next image is already laid out when
        // the user taps forward.
        vb.banner.setOffscreenPageLimit(2)
        // The insertion order here is the page order. The list size drives getItemCount and so
        // decides which position counts as the last page.
        val list: MutableList<Int> = ArrayList()
        list.add(R.mipmap.guide_1)
        list.add(R.mipmap.guide_2)
        list.add(R.mipmap.guide_3)
        list.add(R.mipmap.guide_4)
        vb.banner.setAdapter(object : RecyclerView.Adapter<BannerImageHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
                val imageView = ImageView(parent.context)
                imageView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                return BannerImageHolder(imageView)
            }

            override fun onBindViewHolder(holder: BannerImageHolder, position: Int) {
                holder.imageView.setImageResource(list[position])
                holder.imageView.setOnClickListener {
                    // With four images, positions 0 to 2 advance to position + 1. Position 3
                    // equals itemCount - 1 and finishes the activity.
                    if (position == itemCount - 1) {
                        finish()
                    } else {
                        vb.banner.setCurrentItem(position + 1)
                    }
                }
            }

            override fun getItemCount(): Int {
                return list.size
            }

        })
    }

    /**
     * The result is set before super so that it is already in place when the activity finishes.
     * Finishing from the last page leaves no result set here.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

}
