/*
 * Shows a vertical, page-snapping list of community videos, opening at a chosen index and playing
 * one item at a time. A caller passes the list and start index through the companion's static
 * holder before the activity starts, and initObservers copies them into the fields that initView
 * then reads. The adapter owns the player: lifecycle callbacks start, pause and release it, and
 * each settled scroll picks the fully visible item to play. Closing the screen and finishing a
 * scroll send analytics events, including how many whole seconds the previously selected video
 * played.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.activity_layout_video_community.*
import unnamed.AnalyticsTracker
import unnamed.TextCodec

class VideoCommunityDetailAct : BaseActivity() {

    /**
     * Replaced wholesale in initObservers, so the adapter receives whatever list is held when
     * initView calls setList.
     */
    var videoList = arrayListOf<VideoCommunityBean>()
    var adapter = VideoCommunityDetailListAdapter(this@VideoCommunityDetailAct)
    /**
     * Start index from the launch data, later updated to the page the user settles on.
     */
    var currentPos = 0

    companion object Launcher {
        /**
         * Static holder, so the data outlives the launching call and stays set until the next
         * setData.
         */
        private var sharedData: DataBean? = null

        fun setData(data: DataBean?) {
            sharedData = data
        }

        fun getData(): DataBean? = sharedData

        /**
         * The data must be stored before startActivity, because the new activity reads it from
         * this holder rather than from the Intent.
         */
        fun openDetail(context: Context, data: DataBean) {
            setData(data)
            context.startActivity(Intent(context, VideoCommunityDetailAct::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.releasePlayer()
    }

    override fun onStart() {
        super.onStart()
        // Playback resumes each time the screen becomes visible and pauses in onStop, which keeps
        // video from running in the background.
        adapter.playVideo()
    }

    override fun onStop() {
        super.onStop()
        adapter.pauseVideo()
    }

    override fun initView() {
        super.initView()

        val layoutManager = LinearLayoutManager(
            this@VideoCommunityDetailAct,
            LinearLayoutManager.VERTICAL,
            false
        )
        rcvList.layoutManager = layoutManager
        rcvList.adapter = adapter

        // Snapping makes each scroll end on exactly one item, so a first completely visible
        // position usually exists when scrolling stops.
        PagerSnapHelper().attachToRecyclerView(rcvList)

        // videoList[currentPos] below requires a non-empty list and an index within its range,
        // both coming from the launch data.
        adapter.setList(videoList)

        // Show the thumbnail until the player takes over
        Glide.with(this@VideoCommunityDetailAct)
            .load(videoList[currentPos].thumbUrl)
            .into(imgPreView as ImageView)


        rcvList?.scrollToPosition(currentPos)
        // The 300 ms delay gives the jump to currentPos time to lay out, so the preview is hidden
        // and the player starts on the item that is actually shown.
        rcvList?.postDelayed({
            imgPreView.visibility = View.GONE
            adapter.playCurrentItem()
        }, 300)
    }

    override fun setupListeners() {
        super.setupListeners()
        imgClose.setOnClickListener { onCloseClicked(it) }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reporting only on IDLE runs it once per settled page, not for every scrolled
                // pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportPlayback()
                }
            }
        })

    }

    override fun initData() {
        super.initData()
    }

    override fun initObservers() {
        super.initObservers()
        // Missing launch data falls back to index 0 and an empty list.
        currentPos = sharedData?.pos ?: 0
        videoList = sharedData?.list ?: arrayListOf()
    }

    private fun onCloseClicked(view: View) {
        adapter.getCurrentBean()?.let { currentBean ->
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    xs = TextCodec.decode(""),
                    sub_category = TextCodec.decode(""),
                    type_id = TextCodec.decode(""),
                    sub_call_location = TextCodec.decode(""),
                    content_id = currentBean.videoId ?: "",
                    source_type = adapter.joinSourceTypes(currentBean),
                    config_id = adapter.joinConfigIds(currentBean)
                )
            )
        }
        // The screen closes whether or not the adapter has a current item to report.
        finish()
    }

    private fun reportPlayback() {
        adapter.getCurrentBean()?.let { currentBean ->
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    xs = TextCodec.decode(""),
                    sub_category = TextCodec.decode(""),
                    sub_call_location = TextCodec.decode(""),
                    content_id = currentBean.videoId ?: "",
                    source_type = adapter.joinSourceTypes(currentBean),
                    config_id = adapter.joinConfigIds(currentBean)
                )
            )
        }

        // The watch time is worked out before playCurrentItem below, which may switch the
        // selection to the new page.
        adapter.getSelectedBean()?.let { bean ->
            val startTime = bean.startTime
            val endTime = System.currentTimeMillis()
            Tag.log(
                TextCodec.decode("") + bean.videoId +
                        TextCodec.decode("") +
                        TimeUtils.millis2String(endTime) +
                        TextCodec.decode("") +
                        TimeUtils.millis2String(startTime)
            )
            // No event is sent for an unset start time or a non-positive span.
            if (startTime == 0L || endTime <= startTime) {
                return@let
            }
            // Integer division truncates, so 10_000 to 25_500 ms gives 15 seconds.
            val duration = (endTime - startTime) / 1000
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    xs = TextCodec.decode(""),
                    sub_category = TextCodec.decode(""),
                    type_id = TextCodec.decode(""),
                    sub_call_location = TextCodec.decode(""),
                    play_time = duration.toString(),
                    content_id = bean.videoId ?: "",
                    source_type = adapter.joinSourceTypes(bean),
                    config_id = adapter.joinConfigIds(bean)
                )
            )
        }

        val llManager = rcvList.layoutManager as LinearLayoutManager
        val position = llManager.findFirstCompletelyVisibleItemPosition()
        // A value of -1 means no item is fully visible, so playback is left unchanged.
        if (position != -1) {
            currentPos = position
            Tag.log(TextCodec.decode("") + position)
            adapter.playCurrentItem()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_layout_video_community
    }

    @Keep
    data class DataBean(
        var pos: Int = 0,
        var list: ArrayList<VideoCommunityBean>
    )
}
