/*
 * Shows a horizontally paged carousel of three fixed wallpaper previews with an index strip beside
 * it, and lets the user apply the one in view through AssortedWallpaperManage. When a swipe
 * settles, the scroll listener finds the item in view and passes it to the manager, which binds
 * the setup button and swipe group. It also records the wallpaper type, moves the index highlight
 * and starts that item's video. `launch` stores the caller's bean in a companion field, which the
 * manager receives when the activity is built. While registered, EventBus `IntValue` posts pause
 * the manager.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CourseDialogLauncher
import unnamed.ExecInfo
import unnamed.IntValue
import unnamed.TextCodec

class AssortedWallpaperActivity : BaseActivity() {
    private val indexAdapter = IndexAdapter()
    private val videoAdapter: VideoPreviewAdapter = VideoPreviewAdapter(this)
    /**
     * The manager gets `currentBean` when the instance is built, so `launch` must store the bean
     * first; a later `launch` does not change the bean held by an activity that already exists.
     */
    private val manager: AssortedWallpaperManage = AssortedWallpaperManage(this@AssortedWallpaperActivity, currentBean)

    override fun onDestroy() {
        super.onDestroy()
        if (videoAdapter != null) {
            videoAdapter.release()
        }
        // Undoes the registration made in `initObservers`.
        EventBus.getDefault().unregister(this)

        ShortcutsManager.unregister(this)
    }


    /**
     * Only `btn` changes between calls; it carries the label of the control that was clicked.
     */
    private fun trackEvent(params_content: String) {
        val event = AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            btn = params_content,
            page = TextCodec.decode("")
        )
        AnalyticsTracker.track2(TextCodec.decode(""), event)
    }

    /**
     * 壁纸类型统计
     */
    fun trackWallpaperType(currentBean: AssortedWallpaperBean) {
        val wallpaperType = currentBean.wallpaperType
        // Only ThemeWallpaper and ChargeWallpaper have their own branch; every other type,
        // including DecorateWallpaper, takes the `else` label.
        val params_content = when (wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> {
                TextCodec.decode("")
            }
            WallpaperEnumType.ChargeWallpaper -> {
                TextCodec.decode("")
            }
            else -> {
                TextCodec.decode("")
            }
        }
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                page = TextCodec.decode(""),
                ct = params_content
            )
        )
    }


    /**
     * EventBus calls this on the main thread for any posted `IntValue`, and its value is ignored;
     * each post pauses the manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(uid: IntValue) {
        manager.pause()
    }

    override fun getLayoutId(): Int = R.layout.activity_assorted_wallpaper

    override fun initView() {


        findViewById<RecyclerView>(R.id.videoRecyclerView).run {
            val mSnapHelper: SnapHelper = PagerSnapHelper()

            // The snap helper stops each fling on a single page, so the first completely visible
            // item in the scroll listener is the page the user is on.
            mSnapHelper.attachToRecyclerView(this)
            layoutManager = LinearLayoutManager(this@AssortedWallpaperActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = videoAdapter
            // Asks the load-more module to start loading when the user is within three items of
            // the end of the list.
            videoAdapter.loadMoreModule.preLoadNumber = 3  //设置预加载
        }

        findViewById<RecyclerView>(R.id.rcvIndex).run {
            layoutManager = LinearLayoutManager(this@AssortedWallpaperActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = indexAdapter
        }
    }

    override fun setupListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackEvent(TextCodec.decode(""))
            finish()
        }
        findViewById<ImageView>(R.id.tutorial).setOnClickListener {
            trackEvent(TextCodec.decode(""))
            CourseDialogLauncher.showAssortedCourse(this@AssortedWallpaperActivity)
        }

        // The button's tag holds the bean that `bindView` attached; if the tag is null, a click
        // does nothing.
        findViewById<TextView>(R.id.setup).setOnClickListener {
            (findViewById<TextView>(R.id.setup)?.tag as AssortedWallpaperBean?)?.let { it1 ->
                trackEvent(findViewById<TextView>(R.id.setup).text.toString())
                manager.showWallpaper(it1)
            }
        }

        findViewById<RecyclerView>(R.id.videoRecyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Waiting for the idle state means the work runs once per settled swipe, not
                    // on every frame of a drag.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager: LinearLayoutManager = findViewById<RecyclerView>(R.id.videoRecyclerView)
                            .layoutManager as LinearLayoutManager
                        //获得当前第一个完全可见的ItemPosition
                        val pos: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
                        // NO_POSITION comes back when no item is fully visible, for example when
                        // the list is empty, so nothing is bound.
                        if (pos == RecyclerView.NO_POSITION) return
                        manager.bindView(
                            findViewById<TextView>(R.id.setup),
                            findViewById<Group>(R.id.swipeRightGroup),
                            videoAdapter.data.get(pos)
                        )
                        trackWallpaperType(videoAdapter.data.get(pos))
                        // The index strip holds the same list, so the same `pos` picks the
                        // matching dot; `notifyDataSetChanged` redraws the whole strip so the old
                        // highlight is cleared.
                        indexAdapter.setSelectedPosition(pos)
                        indexAdapter.notifyDataSetChanged()
                        videoAdapter.startVideo(pos)
                    }
                }
            })
    }

    override fun initData() {


        // Builds three items in a fixed order: Theme, Charge, Decorate. Both adapters take this
        // one list, so position 1 is the Charge item in each.
        val list = ArrayList<AssortedWallpaperBean>().also {
            it.add(AssortedWallpaperBean().apply {
                imgUrl = TextCodec.decode("")
                videoUrl = TextCodec.decode("")
                wallpaperType = WallpaperEnumType.ThemeWallpaper
                //广告
                ad = AdTag.AD_44021
            })
            it.add(AssortedWallpaperBean().apply {
                imgUrl = TextCodec.decode("")
                videoUrl = TextCodec.decode("")
                wallpaperType = WallpaperEnumType.ChargeWallpaper
                //广告
                ad = AdTag.AD_44022
            })
            it.add(AssortedWallpaperBean().apply {
                imgUrl = TextCodec.decode("")
                videoUrl = TextCodec.decode("")
                wallpaperType = WallpaperEnumType.DecorateWallpaper
                //广告
                ad = AdTag.AD_44023
            })

        }




        videoAdapter.setList(list)
        indexAdapter.setList(list)
        // Binds item 0 at once because the carousel opens on page 0, and no settled-scroll event
        // fires until the user swipes.
        manager.bindView(
            findViewById<TextView>(R.id.setup),
            findViewById<Group>(R.id.swipeRightGroup),
            list[0]
        )
        manager.resume()
        trackWallpaperType(list[0])

    }

    override fun initObservers() {
        ShortcutsManager.register(this)
        EventBus.getDefault().register(this)

    }

    companion object {

        /**
         * A companion field shared by every instance; it keeps the bean from the most recent
         * `launch` call until it is replaced.
         */
        private var currentBean: WallPaperBean? = null

        /**
         * If `bean` is null, `currentBean` is reset to null and no activity is started.
         */
        fun launch(context: Context, bean: ExecInfo?) {
            currentBean = bean as WallPaperBean?
            if (currentBean != null) {
                context.startActivity(Intent(context, AssortedWallpaperActivity::class.java))
            }
        }

        /**
         * Compares the bean's `execId` with the configured `assortedVideoId`, as text. With an id
         * of 123, only `execId` "123" matches. With no config the id falls back to 0, so "0"
         * matches. A null bean compares null against a string and returns false.
         */
        fun isAssortedAd(bean: ExecInfo?): Boolean {
            val manageBean = AdManager.getAdConfig()
            val assortedVideoId = manageBean?.assortedVideoId ?: 0
            Tag.log(TextCodec.decode("") + bean?.execId)
            return bean?.execId == assortedVideoId.toString()
        }


    }

}
