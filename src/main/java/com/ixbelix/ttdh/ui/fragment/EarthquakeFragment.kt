/*
 * Shows a map, three earthquake filter pickers (magnitude, depth, moment), an alarm sound preview
 * and a checkbox whose state is kept in preferences. Filter options come from one API call in
 * load(), which caches the response and its three lists and preselects entry 0 of each. Tapping a
 * filter label runs load() first, then opens a bottom list of names; the chosen row goes to the
 * matching *Setting method, which records the id and shows the name. The query button and tvChat
 * open EarthquakeListActivity with whichever ids are set. Fragment lifecycle callbacks are
 * forwarded to the map view, and the player is released in onDestroy.
 */
package com.ixbelix.ttdh.ui.fragment

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils
import com.ixbelix.ttdh.R
import com.ixbelix.ttdh.api.API_SERVICE
import com.ixbelix.ttdh.api.core.launchUI
import com.ixbelix.ttdh.api.core.toData
import com.ixbelix.ttdh.databinding.FragmentEarthquakeBinding
import com.ixbelix.ttdh.ui.activity.main.EarthquakeListActivity
import com.ixbelix.ttdh.ui.api.ApiObserver
import com.ixbelix.ttdh.ui.base.BaseFragment
import com.ixbelix.ttdh.ui.dialog.showAlertDialog
import com.ixbelix.ttdh.ui.ext.getValue
import com.ixbelix.ttdh.ui.utils.SPUtils

class EarthquakeFragment : BaseFragment<FragmentEarthquakeBinding>() {

    /**
     * Cached API response; once non-null, load() returns without another request.
     */
    private var earthquakeItem: JSONObject? = null

    /**
     * Each entry is an object with "id" and "name"; popup positions index straight back into the
     * same list.
     */
    private var magnitudeList: JSONArray? = null
    private var depthList: JSONArray? = null
    private var momentList: JSONArray? = null

    /**
     * Selected ids stay null until a list yields an entry, and null ones are left out of the
     * intent extras.
     */
    private var momentId: Int? = null
    private var depthId: Int? = null
    private var magnitudeId: Int? = null

    /**
     * Created in initData; stopped, released and nulled in onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // The map view must get onCreate with the saved state before the onResume, onPause and
        // onDestroy calls forwarded below.
        vb.map.onCreate(savedInstanceState)
        // The empty listener consumes taps so they do not reach views under the mask.
        vb.viewMask.setOnClickListener { }

        val views = arrayOf<View>(vb.tvMagnitude, vb.tvDepth, vb.tvMoment, vb.buttonQuery, vb.tvChat, vb.ivDjs)
        bindViewClick(views)
    }

    override fun initData(rootView: View, savedInstanceState: Bundle?) {
        // STREAM_MUSIC ties the preview's loudness to the media volume.
        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.dizhen).also { it.setAudioStreamType(AudioManager.STREAM_MUSIC) }

        // Restores the checkbox from "key_cb" (default false) and writes each change back.
        vb.cb.isChecked = SPUtils.getBoolean("key_cb", false)
        vb.cb.setOnCheckedChangeListener { _, isChecked ->
            SPUtils.put("key_cb", isChecked)
        }

        // Loads eagerly so the labels show the default entries; failures are handed to
        // ApiObserver.
        launchUI({ load() }, ApiObserver(context))
    }

    override fun onClick(v: View) {
        // The whole handler runs inside launchUI so the suspending load() can be awaited before a
        // popup is built.
        launchUI({
            when (v) {
                vb.buttonQuery, vb.tvChat -> {
                    val intent = Intent(requireContext(), EarthquakeListActivity::class.java)
                    depthId?.let { intent.putExtra("depthId", it) }
                    magnitudeId?.let { intent.putExtra("magnitudeId", it) }
                    momentId?.let { intent.putExtra("momentId", it) }
                    startActivity(intent)
                }
                vb.tvMagnitude -> {
                    // On a first tap before data arrives, this fetches the lists so the popup has
                    // names; with no list, the popup shows an empty array.
                    load()
                    XPopup.Builder(context)
                        .customHostLifecycle(lifecycle)
                        .borderRadius(XPopupUtils.dp2px(context, 15f)).isDestroyOnDismiss(true)
                        .asBottomList(
                            vb.textMagnitude.getValue(),
                            magnitudeList?.map { (it as JSONObject).getString("name") }?.toTypedArray() ?: arrayOf(),
                            null, -1, { pos, text -> magnitudeSetting(pos, text) },
                            R.layout.bottom_impl_list,
                            R.layout.adapter_text_match
                        ).show()
                }
                vb.tvDepth -> {
                    load()
                    XPopup.Builder(context)
                        .customHostLifecycle(lifecycle)
                        .borderRadius(XPopupUtils.dp2px(context, 15f)).isDestroyOnDismiss(true)
                        .asBottomList(
                            vb.textDepth.getValue(),
                            depthList?.map { (it as JSONObject).getString("name") }?.toTypedArray() ?: arrayOf(),
                            null, -1, { pos, text -> depthSetting(pos, text) },
                            R.layout.bottom_impl_list,
                            R.layout.adapter_text_match
                        ).show()
                }
                vb.tvMoment -> {
                    load()
                    XPopup.Builder(context)
                        .customHostLifecycle(lifecycle)
                        .borderRadius(XPopupUtils.dp2px(context, 15f)).isDestroyOnDismiss(true)
                        .asBottomList(
                            vb.textMoment.getValue(),
                            momentList?.map { (it as JSONObject).getString("name") }?.toTypedArray() ?: arrayOf(),
                            null, -1, { pos, text -> momentSetting(pos, text) },
                            R.layout.bottom_impl_list,
                            R.layout.adapter_text_match
                        ).show()
                }
                vb.ivDjs -> {
                    // Acts as a toggle: pausing and seeking to 0 makes the next start play from
                    // the beginning, while starting also shows a notice dialog.
                    mediaPlayer?.let { player ->
                        if (player.isPlaying) {
                            player.pause()
                            player.seekTo(0)
                        } else {
                            showAlertDialog {
                                message("正在试听报警，如没有声音请调大音量，再次点击停止试听")
                                positiveButton("我知道了") { }
                            }
                            player.start()
                        }
                    }
                }
            }
        }, ApiObserver(context))
    }

    private suspend fun load() {
        // The guard only holds after toData returns an object, so a null result lets the next call
        // request again.
        if (earthquakeItem != null) return

        earthquakeItem = API_SERVICE.earthquakeItem().toData()
        magnitudeList = earthquakeItem?.getJSONArray("magnitudeList")
        depthList = earthquakeItem?.getJSONArray("depthList")
        momentList = earthquakeItem?.getJSONArray("momentList")

        // Preselects the first entry; e.g. with a three-entry magnitudeList, entry 0's id becomes
        // magnitudeId and its name the label.
        magnitudeSetting(0)
        depthSetting(0)
        momentSetting(0)
    }

    /**
     * pos is either 0 or a position from the popup built from this same list, so it indexes an
     * existing entry.
     */
    private fun magnitudeSetting(pos: Int, text: String? = null) {
        magnitudeList?.let {
            it.getJSONObject(pos)?.let {
                magnitudeId = it.getInteger("id")
                vb.tvMagnitude.text = it.getString("name")
            }
        }
    }

    /**
     * Same flow as magnitudeSetting, applied to depthList, depthId and tvDepth.
     */
    private fun depthSetting(pos: Int, text: String? = null) {
        depthList?.let {
            it.getJSONObject(pos)?.let {
                depthId = it.getInteger("id")
                vb.tvDepth.text = it.getString("name")
            }
        }
    }

    /**
     * Same flow as magnitudeSetting, applied to momentList, momentId and tvMoment.
     */
    private fun momentSetting(pos: Int, text: String? = null) {
        momentList?.let {
            it.getJSONObject(pos)?.let {
                momentId = it.getInteger("id")
                vb.tvMoment.text = it.getString("name")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        vb.map.onResume()
    }

    override fun onPause() {
        super.onPause()
        vb.map.onPause()
    }

    /**
     * Nulling the player makes any later mediaPlayer?.let in onClick do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        vb.map.onDestroy()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
