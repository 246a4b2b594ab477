/*
 * Builds and applies a combined wallpaper made of several single wallpapers, playing each clip in
 * a horizontal snapping list through one shared ExoPlayer. On entry the page fills beanList from
 * either a JSON list extra or the saved combination plus an optional single-bean extra, always
 * ending with one placeholder item (isOccupy) that the user taps to add more. Scroll-idle and
 * item-close events go through playItemAt, which posts a delayed message to handler; the handler
 * moves the player's TextureView to the chosen holder and records selectedPosition. Applying
 * filters out the placeholder, requires at least two real items, may gate on a rewarded ad, and
 * saves the list, voice and auto-mode switches through the helpers. EventBus events append new
 * wallpapers or report a successful set, and modified decides whether leaving asks for
 * confirmation.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import java.io.File
import java.lang.reflect.Type
import kotlinx.android.synthetic.main.activity_multiclass_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.Callback2
import unnamed.ChangeResult
import unnamed.PlayAdCallback
import unnamed.Counter
import unnamed.CourseDialogLauncher
import unnamed.DialogFactory
import com.google.android.exoplayer2.ExoPlayer
import unnamed.LifecycleAdapter
import com.google.android.exoplayer2.MediaItem
import unnamed.PageTagUtils
import unnamed.StringDecoder
import unnamed.WallPaperHolder
import unnamed.WallPaperHolder2
import unnamed.WallpaperList

/**
 * 多分类壁纸设置页面（组合壁纸编辑页）。
 *
 * <p>设计要点：
 * <ul>
 *   <li>播放器为单实例的 {@link ExoPlayer}，通过 {@link #currentHolder} 在不同片段 TextureView 之间切换。</li>
 *   <li>设置操作需先经过激励视频广告，由 {@link #验证广告vip()} 决定是否跳过。</li>
 *   <li>组合结果通过 {@link MulticlassWallpaperSetHelper} 保存并设置。</li>
 * </ul></p>
 */
class MulticlassWallpaperAct : BaseActivity() {
    /**
     * Companion state is static, so currentCount and destroyCallback are shared by every instance
     * of this page and by any caller that reads them.
     */
    companion object {

        /**
         * 当前组合中的单片壁纸数量，编辑期间实时同步。
         */
        var currentCount = 0

        /**
         * Run once and then reset to an empty lambda in onDestroy, so a callback set for one page
         * instance does not run again for the next one.
         */
        var destroyCallback: () -> Unit = {}

        /**
         * 单片壁纸跳转 Intent 中承载 {@link WallPaperBean} 的 Key，通过 Gson 序列化传递。
         */
        var beanKey = StringDecoder.decode("")

        /**
         * 列表跳转 Intent 中承载 {@code ArrayList<WallPaperBean>} 的 Key，用于一次性带入多条壁纸。
         */
        var listKey = StringDecoder.decode("")

        /**
         * Checks a proposed addition against the cap of 10 real items, e.g. currentCount 8 with
         * addCount 2 gives 10 and passes, while currentCount 9 with addCount 2 gives 11, shows a
         * toast and returns false.
         */
        fun canAddMore(addCount: Int): Boolean {
            if (currentCount + addCount <= 10) return true
            ToastUtils.showShort(StringDecoder.decode(""))
            return false
        }

        /**
         * 以单片壁纸形式启动组合编辑页。
         *
         * <p>如果已保存的组合已达上限，会 Toast 提示，并且打开页面时不再携带该单片壁纸。</p>
         *
         * @param context 发起上下文
         * @param bean 要追加到组合里的单片壁纸；传 null 表示不追加
         * @param pageTag 入口页面标识
         */
        fun start(
            context: Context,
            bean: WallPaperBean?,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            // The cap check uses the persisted combination, not currentCount, so it works even
            // before any instance of this page has loaded data.
            val multiBean = MulticlassWallpaperSetHelper.getMultiWallpaperBean()
            val savedCount = multiBean?.wallpapers?.size ?: 0

            // 已达到上限:提示,并且不带单片壁纸打开
            if (savedCount >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                val intent = Intent(context, MulticlassWallpaperAct::class.java)
                PageTagUtils.putPageTag(intent, pageTag)
                context.startActivity(intent)
                return
            }

            // The page tag, not which extra is present, later picks the loader in initObservers,
            // so this path relies on pageTag not being VIDEO_COMMUNITY or the bean extra is
            // ignored.
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagUtils.putPageTag(intent, pageTag)
            if (bean != null) {
                intent.putExtra(beanKey, GsonUtils.toJson(bean))
            }
            context.startActivity(intent)
        }

        /**
         * 以完整列表形式启动组合编辑页。
         *
         * <p>与 {@link #启动With单片养} 的区别：这里会把多段壁纸一并带入编辑页，
         * 进入 {@link #loadFromListExtra} 后只追加一个占位项。</p>
         */
        fun start(
            context: Context,
            beanList: ArrayList<WallPaperBean>,
            pageTag: PageTag = PageTag.VIDEO_COMMUNITY
        ) {
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagUtils.putPageTag(intent, pageTag)
            intent.putExtra(listKey, GsonUtils.toJson(beanList))
            context.startActivity(intent)
        }
    }

    /**
     * 单实例视频播放器。懒加载时才真正构建，并立刻配置循环 + 静音默认值。
     */
    val exoPlayer by lazy {
        // Built on first access, which happens when setupListeners adds the listener; repeat-one
        // loops the current clip until the handler swaps the media item.
        ExoPlayer.Builder(this)
            .build().apply {
                repeatMode = Player.REPEAT_MODE_ONE
                volume = 0f
            }
    }

    /**
     * 片段切换调度用 Handler。切换请求延迟 500ms 发到这里，再在主线程切换播放。
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so player and view calls here are on the UI thread; what
        // (0x1000) is not checked, only obj and arg1 are read.
        override fun handleMessage(msg: Message) {
            try {
                // A null or wrong-type obj throws on this cast and the catch below drops the
                // message without changing selectedPosition.
                val holder = msg.obj as WallPaperHolder2
                val index = msg.arg1
                selectedPosition = index
                切换到指定的Holder(holder)
            } catch (exception: Exception) {
                // 忽略无效消息
            }
        }
    }

    /**
     * 当前正在编辑的组合列表（作为 {@link #multiclassAdapter} 的数据）。
     */
    var beanList = ArrayList<WallPaperBean>()

    /** 组合片段列表适配器，负责占位项/有效项的展示与点击分发。 */
    var multiclassAdapter = MulticlassAdapter()
    /**
     * Holds the four auto-change modes set in initView; its selected index is read only when the
     * auto-mode switch is on.
     */
    var autoModeAdapter = AutoModeListAdapter()

    /** 当前播放的分段索引，设置时写入组合的 position。 */
    var selectedPosition = 0

    /**
     * The holder whose TextureView currently receives video; the player listener reads it to
     * rescale the picture and hide the cover when playback is ready.
     */
    private var currentHolder: WallPaperHolder2? = null
    /**
     * Dirty flag set by any switch, mode choice or added wallpaper and cleared after a successful
     * set; onBackPressed uses it to ask before leaving.
     */
    private var modified = false

    /**
     * 执行设置操作前，先触发激励广告获得授权。
     *
     * <p>如果广告关闭或用户是 VIP，则直接执行 action；
     * 否则先弹出确认弹窗，确认后展示激励视频位 AD_44027，广告结束后回调 action。</p>
     */
    private fun 执行AfterReward激励视频广告(action: ()->Unit) {
        // When the bypass check passes, action runs at once and no dialog or ad is shown.
        if(验证广告vip()){
            action()
        }else{
            val wallPaperModuleHelper = WallPaperModuleHelper
            val eventHelper = EventHelper().apply {
                bean = PetDetailAct.currentBean
                actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.code
                fromPage = StringDecoder.decode("")
            }
            // The callback is handed to the support-author dialog, and the ad is only built and
            // shown from its onPlayAd.
            val pree = object : PlayAdCallback {
                override fun onPlayAd() {
                    AppConfigHelper.showProgressBar(StringDecoder.decode(""), 1)
                    // Several listener events call action (onCreate, onResume and onStop), so
                    // action is run from more than one ad lifecycle point; the progress bar is
                    // hidden on pause and stop.
                    val alertDialog = AdSlot2.Builder(AdTag.AD_44027)
                        .setShowOnLoad()
                        .setAdView(AdContainer())
                        .setListener(object : LifecycleAdapter() {
                            override fun onCreate(n: AdSlot2) {
                                action()
                            }

                            override fun onResume(n: AdSlot2) {
                                action()
                            }

                            override fun onPause(n: AdSlot2) {
                                AppConfigHelper.hideProgressBar()
                            }

                            override fun onStop(n: AdSlot2) {
                                AppConfigHelper.hideProgressBar()
                                action()
                            }
                        })
                        .build()
                    alertDialog.show(this@MulticlassWallpaperAct)
                }
            }
            // Entry point of the ad path: the dialog gets the event context built above and the
            // callback that loads the ad.
            wallPaperModuleHelper.showSupportAuthorDialog(this, eventHelper, pree)
        }

    }

    /**
     * 判断当前用户是否可以绕过激励广告直接操作。
     *
     * <p>任一成立即可绕过：广告被关闭（AdManager 开关）、或用户是 VIP。</p>
     */
    private fun 验证广告vip() = !AdManager.canShowAd() || AppConfigHelper.isAnyVipType()

    /**
     * Moves the single player from the previous holder to the new one: pause, detach the old
     * TextureView and re-show its cover, attach the new TextureView, then load, prepare and play
     * the new clip. The new cover stays visible until the STATE_READY listener hides it.
     */
    private fun 切换到指定的Holder(wallPaperHolder: WallPaperHolder2) {
        if(exoPlayer.isPlaying)
            exoPlayer.pause()
        val curHolder = currentHolder
        if(null!=curHolder) {
            // Detaching first stops the old cell's surface from receiving frames once the player
            // is attached to the new cell.
            exoPlayer.clearVideoTextureView(
                curHolder.holder!!.itemView.findViewById<TextureView>(R.id.playerView))
            curHolder.holder!!.itemView.findViewById<ImageView>(R.id.imgCover).visibility = View.VISIBLE
        }

        currentHolder = wallPaperHolder
        exoPlayer.setVideoTextureView(wallPaperHolder.holder!!.itemView.findViewById<TextureView>(R.id.playerView))
        // Local cache or local file is preferred over the remote address, so an already downloaded
        // clip plays without network access.
        val uri = resolveWallpaperUri(wallPaperHolder.wallPaper)
        if(null!=uri) {
            exoPlayer.setMediaItem(MediaItem.fromUri(uri))
            exoPlayer.prepare()
            exoPlayer.play()
        }
        currentHolder = wallPaperHolder
    }

    /**
     * Reports the click to analytics, then goes through onBackPressed so the unsaved-changes check
     * still applies.
     */
    private fun onBackClick(view: View) {
        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        onBackPressed()
    }

    private fun onDownloadClick(view: View) {
        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), detail = StringDecoder.decode("")))
        // Opens the list screen in download mode; history and collection clicks use the same path
        // with another PostType.
        onPagePositionChangedToHistoryOrDownload(MulticlassWallpaperListAct.PostType.DOWNLOAD)
    }

    // ==================== 加载数据(单条 / 列表两个入口) ====================

    /**
     * 通过已保存的组合记录 + Intent 中的单片 bean 合并初始化 {@link #beanList}，末尾追加一个占位项。
     *
     * <p>流程：先恢复已有组合；如 Intent 带有单片 bean，追加到末尾；最后追加占位项
     * 以便后续补位。补位项通过 {@code isOccupy = true} 识别。</p>
     */
    private fun loadIntentWallpapers() {
        // Rebuilds from scratch, so calling it again does not duplicate saved items or
        // placeholders.
        beanList.clear()
        //已保存的组合记录
        val multiWallpaperBean = MulticlassWallpaperSetHelper.getMultiWallpaperBean()
        if (multiWallpaperBean != null) {
            multiWallpaperBean.wallpapers?.apply {
                beanList.addAll(this)
            }
        }
        //Intent 中传入的单条数据
        val singleBeanStr = intent.getStringExtra(beanKey)
        // Stays null when the extra is missing or parsing throws, and then only saved items plus
        // the placeholder are shown.
        var bean: WallPaperBean? = null
        try {
            bean = GsonUtils.fromJson(singleBeanStr, WallPaperBean::class.java)
        } catch (e: Exception) {
        }
        // Counted before the Intent bean is appended, so currentCount equals the saved items only;
        // e.g. 3 saved plus one bean gives currentCount 3 and a list of 5 including the
        // placeholder.
        currentCount = beanList.size
        if (bean != null) {
            beanList.add(bean!!)
        }
        //末尾追加占位项
        beanList.add(WallPaperBean().apply { isOccupy = true })
    }

    /**
     * 将源视频的画面尺寸，在宽高比保持不变的情况下拉伸到控件的宽高
     *
     * @param textureView 承载视频画面的控件
     * @param mWidth      控件宽
     * @param mHeight     控件高
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     */
    private fun applyTextureMatrix(
        textureView: TextureView, mWidth: Float,
        mHeight: Float, videoWidth: Float, videoHeight: Float
    ) {
        try {
            // Gives a centre-crop: the picture is scaled by the larger of the two ratios and
            // centred, so it fills the view and the overflow is cut off.
            val matrix = Matrix()
            val sx = mWidth / videoWidth
            val sy = mHeight / videoHeight
            // TextureView stretches content to its own bounds by default; this post-scale undoes
            // that stretch so the following scale works in video pixels.
            matrix.postScale(videoWidth / mWidth, videoHeight / mHeight)
            // Example: view 1080x1920 with video 1920x1080 gives sx 0.5625 and sy about 1.78, so
            // sy is used, the video becomes about 3413 wide and is shifted left by about 1167 to
            // centre it.
            if (sx < sy) {
                matrix.preScale(sy, sy)
                matrix.postTranslate((mWidth - videoWidth * sy) / 2, 0f)
            } else {
                matrix.preScale(sx, sx)
                matrix.postTranslate(0f, (mHeight - videoHeight * sx) / 2)
            }
            // Errors, such as from a view not yet measured, are swallowed and the previous
            // transform stays.
            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (e: Exception) {
        }
    }

    private fun onColClick(view: View) {
        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), detail = StringDecoder.decode("")))
        onPagePositionChangedToHistoryOrDownload(MulticlassWallpaperListAct.PostType.COL)
    }

    /**
     * The toggle only changes the UI and the modified flag; nothing is saved until the set flow
     * runs.
     */
    private fun onAutoModeClick(view: View) {
        modified = true
        // Falls back to an empty description if the selected index has no entry, so the analytics
        // call never throws.
        val des = try {
            autoModeAdapter.data[autoModeAdapter.getSelectedIndex()].des
        } catch (e: Exception) {
            ""
        }
        // toCheck is the state after the toggle and only picks the analytics value; the checkbox
        // itself is flipped below.
        val toCheck =  !cbAutoMode.isChecked()
        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(if (toCheck) "" else ""), des))
        // The mode list is shown only while auto mode is checked, keeping mode choice tied to the
        // switch.
        cbAutoMode.setCheck(!cbAutoMode.isChecked())
        setMultiListVisible(cbAutoMode.isChecked())
    }

    private fun onHistoryClick(view: View) {
        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), detail = StringDecoder.decode("")))
        onPagePositionChangedToHistoryOrDownload(MulticlassWallpaperListAct.PostType.HISTORY)
    }

    /**
     * Opens the history, download or collection list screen and passes the index of the last
     * adapter item, which is the placeholder when the list ends with one; an empty list is clamped
     * to 0.
     */
    private fun onPagePositionChangedToHistoryOrDownload(postType: MulticlassWallpaperListAct.PostType) {
        var pageIndex = multiclassAdapter.data.size - 1
        if(pageIndex < 0){
            pageIndex = 0
        }
        val intent = Intent(this@MulticlassWallpaperAct, MulticlassWallpaperListAct::class.java)
        intent.apply {
            // The key comes from MulticlassWallpaperListAct so both screens agree on where the
            // post type is stored.
            putExtra(MulticlassWallpaperListAct.listKeyName(), postType.code)
            putExtra(StringDecoder.decode(""), pageIndex)
            startActivity(this)
        }
    }

    /**
     * Only stores the index and redraws; the chosen mode is saved later in the set flow when auto
     * mode is on.
     */
    private fun onAutoModeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        modified = true
        autoModeAdapter.setSelectedIndex(position)
        autoModeAdapter.notifyDataSetChanged()
    }

    /**
     * Only the placeholder item reacts to taps, opening the recommendation dialog; taps on real
     * items do nothing here.
     */
    private fun onAddItemClick(adapter: MulticlassAdapter, view: View, position: Int) {
        adapter.apply {
            if(data[position].isOccupy) {
                AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                DialogFactory.DialogBuilder(this@MulticlassWallpaperAct).setCancelable(true)
                    .setDialog(RecommendWallpaperDialog(this@MulticlassWallpaperAct))
                    .show()
            }
        }
    }

    /**
     * Shows the usage course dialog after reporting the click.
     */
    private fun onCourseClick(view: View) {
        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        CourseDialogLauncher.showMulticlassWallpaperCourse(this)
    }

    /**
     * Marks the page dirty and flips the voice switch; the value is saved only when applying.
     */
    private fun onVoiceClick(view: View) {
        modified = true
        val toCheck =!cbVoice.isChecked()
        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(if (toCheck) "" else "")))
        cbVoice.setCheck(!cbVoice.isChecked())
    }

    /**
     * Reports the click and starts the validated set flow.
     */
    private fun onSetClick(view: View) {
        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        确认设置()
    }

    override fun initData() {
        super.initData()
        // Hands the list built by the initObservers loaders to the adapter.
        multiclassAdapter.setNewData(beanList)
    }

    /**
     * 从 Intent 列表 extra 构建初始数据。
     *
     * <p>列表自带多条片段。进入后将占位项追加在末尾，供用户继续添加。</p>
     */
    private fun loadFromListExtra() {
        // Clears first so the list extra fully replaces any earlier content.
        beanList.clear()
        val listJson = intent.getStringExtra(listKey)
        var beans: ArrayList<WallPaperBean>? = null
        try {
            val type: Type = GsonUtils.getListType(WallPaperBean::class.java )
            // Parse failures are swallowed and leave beans null, which yields a list holding only
            // the placeholder.
            beans = GsonUtils.fromJson(listJson, type ) as ArrayList<WallPaperBean>
        } catch (e: Exception) {
        }
        currentCount = beanList.size
        if (beans != null) {
            beanList.addAll(beans)
        }
        beanList.add(WallPaperBean().apply { isOccupy = true })
    }

    /**
     * 壁纸设置成功回调：清除脏标记并展示「设置成功」Dialog。
     */
    private fun onSetWallpaperSuccess() {
        // Clearing modified here stops onBackPressed from asking again after the set succeeded.
        modified = false
        WallPaperModuleHelper.showSetSuccessful(
            this,
            SetSuccessScene.MULTICLASS_WALLPAPER,
            null,
            this.pageTag
        )
    }

    /**
     * 应用当前组合页的用户选择：保存组合列表、播放策略、声音状态。
     *
     * <p>未经广告授权不应直接调用本方法；请走 {@link #确认设置()}。</p>
     */
    private fun 申请选中的() {
        // Repeats the two-item check so the rule holds even when this is reached without going
        // through 确认设置.
        val selected = unoccupiedBeans()

        if (selected.size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        //开关
        WallPaperModuleHelper.setVoiceEnabled(!cbVoice.isChecked())
        // The voice flag is saved as the opposite of the checkbox state, matching initView, which
        // checks cbVoice from the negated first-launch value.
        MulticlassWallpaperSetHelper.setAutoSetEnabled(cbAutoMode.isChecked())
        // The mode is written only when auto mode is on, so turning auto mode off leaves the last
        // saved mode unchanged.
        if(cbAutoMode.isChecked()) {
            MulticlassWallpaperSetHelper.setAutoMode(autoModeAdapter.getSelectedMode())
        }
        Tag.log(StringDecoder.decode(""))
        // position is the index last switched to by the handler; since the only placeholder sits
        // at the end, indices of real items in adapter data match indices in the filtered list.
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(this, WallpaperList().apply {
            this.position = selectedPosition
            wallpapers = selected
        })
    }

    /**
     * 确认设置：过滤掉占位项，数量 < 2 时拒绝。
     *
     * <p>校验通过后先走激励广告授权，授权回调里执行 {@link #申请选中的()}。</p>
     */
    private fun 确认设置() {
        // Validation runs before the ad so a user never watches an ad for a combination that would
        // be refused.
        val selected = unoccupiedBeans()

        if (selected.size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        // Saving happens only in the callback, either at once for users who bypass ads or from the
        // ad listener.
        执行AfterReward激励视频广告 {
            申请选中的()

        }
    }

    // ==================== 播放控制 ====================

    /**
     * 滚动停止或点击切换时播放指定索引的片段。
     *
     * <p>该方法是异步转发入口：将目标 Holder 投递到 {@link #handler}，实际切换在 500ms 之后执行，
     * 期间如果又切换了另一段则由 removeCallbacksAndMessages 保证最后一次生效。</p>
     *
     * @param currentPlayPosition 要播放的片段索引；越界时不处理
     */
    private fun playItemAt(currentPlayPosition: Int) {
        // Positions outside the cache, including -1 from findLastCompletelyVisibleItemPosition
        // when no item is fully visible, are ignored.
        if (currentPlayPosition in 0 until multiclassAdapter.holderCache.size) {
            val wallPaperHolder = multiclassAdapter.holderCache[currentPlayPosition]
            Tag.log("${StringDecoder.decode("")}$currentPlayPosition${StringDecoder.decode("")}${wallPaperHolder?.wallPaper?.wallpaperName}")

            handler.run {
                // Clearing all pending messages and runnables means only the last request within
                // 500 ms switches playback, so quick scrolling does not restart the player for
                // every item.
                removeCallbacksAndMessages(null)
                // arg1 carries the index and obj the holder; the handler reads both.
                val msg = handler.obtainMessage(0x1000, currentPlayPosition, 0, wallPaperHolder)
                handler.sendMessageDelayed(msg, 500)
            }
        }
    }

    /**
     * 将单片壁纸解析为本地文件或远程 URL Uri。
     *
     * <p>优先级：缓存文件 &gt; 本地文件 &gt; 远程 videoUrl / downloadUrl。</p>
     */
    private fun resolveWallpaperUri(bean: WallPaperBean): Uri? {
        //缓存文件
        val cacheFile = File(WallPaperModuleHelper.getWallpaperCachePath(this, bean))
        // Returns the first path that exists: cache file, then local file, then the remote URL.
        var uri: Uri? = if (cacheFile.exists()) Uri.fromFile(cacheFile) else null
        if (null == uri) {
            //本地文件
            val localFile = File(WallPaperModuleHelper.getLocalWallpaperPath(this, bean))
            if (localFile.exists()) {
                uri = Uri.fromFile(localFile)
            }
        }
        if (null == uri) {
            //远程地址,由 ExoPlayer 边下边播
            val videoUrl =bean.videoUrl
            // A non-empty videoUrl wins over downloadUrl; the player streams remote addresses
            // directly.
            uri = if (!TextUtils.isEmpty(videoUrl)) {
                Uri.parse(videoUrl)
            } else {
                Uri.parse(bean.downloadUrl)
            }
        }
        return uri
    }

    /**
     * 从当前 Adapter 中过滤出所有非占位项 Bean，作为最终提交列表。
     */
    private fun unoccupiedBeans(): ArrayList<WallPaperBean> {
        // Placeholders are excluded, so the count compared to 2 and saved is the real wallpaper
        // count.
        val selected = multiclassAdapter.data.filter { item -> !item.isOccupy }
        val list = ArrayList<WallPaperBean>()
        list.addAll(selected)
        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is handled, and success is confirmed by asking the helper rather
        // than by trusting resultCode.
        if (requestCode == 50005) {
            if (WallPaperModuleHelper.isVideoWallpaperSet(this)) {
                onSetWallpaperSuccess()
            }
        }
    }

    // ==================== 退出拦截 ====================

    override fun onBackPressed() {
        // With unsaved changes, a dialog offers two paths: one leaves via the default back
        // handling, the other runs the validated set flow.
        if (modified) {
            MakeSure4UseMulticlassWallpaperDialog.show(this, {
                super.onBackPressed()
            },{确认设置()})
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releasing here ends playback and frees decoders; the handler is cleared right after so
        // no queued switch message reaches the released player.
        exoPlayer.release()
        handler.removeCallbacksAndMessages(null)
        // Invoked once per destroyed instance and then replaced with an empty lambda.
        destroyCallback()
        destroyCallback = {}
    }

    // ==================== EventBus ====================

    /**
     * 订阅 {@link WallPaperHolder} 事件，把其中的壁纸追加到占位项之前并更新列表。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(i: WallPaperHolder) {
        // Delivery is already on the main thread, so runOnUiThread runs the block at once.
        runOnUiThread {
            appendWallpapers(i)
        }
    }

    /**
     * Inserts the event's wallpapers just before the placeholder, refreshes the list, scrolls to
     * the first new item and broadcasts the new count. Any exception is printed and the list may
     * be left as it was.
     */
    private fun appendWallpapers(i: WallPaperHolder) {
        try {
            modified = true
            Tag.log(StringDecoder.decode("") + i)
            val newBeans = i.wallPapers
            val curData = multiclassAdapter.data
            // The old placeholder index, which after insertion is the index of the first newly
            // added wallpaper.
            val autoScorllPosition = curData.size - 1
            // Additions that would pass 10 real items are dropped silently; e.g. 8 real items plus
            // 3 new gives 11 and nothing is added, while 8 plus 2 gives 10 and is accepted.
            if (newBeans.size + (curData.size - 1) > 10) return
            // Inserting at size - 1 keeps the placeholder as the last item.
            curData.addAll(curData.size - 1, newBeans)
            // Recomputed from the list instead of incremented, so it always excludes exactly one
            // trailing placeholder.
            currentCount = curData.size - 1
            multiclassAdapter.notifyDataSetChanged()
            rcvList.smoothScrollToPosition(autoScorllPosition)
            // Other subscribers receive the updated count through EventBus.
            EventBus.getDefault().post(Counter(currentCount))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(k: ChangeResult) {
        // Second success path besides onActivityResult; both end in onSetWallpaperSuccess.
        if (k.isChangeSuccessful)
            onSetWallpaperSuccess()
    }


    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper

    /**
     * 布局初始化：
     *  - GalleryLayoutManager + HorizontalDecoration 设置横向列表；
     *  - PagerSnapHelper 让滚动对齐到单项；
     *  - 初始定位到倒数第二片段（最后一个是占位）；
     *  - 同步两个开关 UI 状态。
     */
    override fun initView() {
        super.initView()
        rcvList.apply {
            // GalleryLayoutManager drives the clip list, while PagerSnapHelper below snaps
            // scrolling to one item so an idle state lands on a whole clip.
            layoutManager = GalleryLayoutManager(this@MulticlassWallpaperAct, RecyclerView.HORIZONTAL, false)
            addItemDecoration(HorizontalDecoration())
            PagerSnapHelper().attachToRecyclerView(this)
            adapter = multiclassAdapter
        }
        rcvMultiModeList.apply {
            layoutManager = LinearLayoutManager(this@MulticlassWallpaperAct, RecyclerView.HORIZONTAL, false)
            adapter = autoModeAdapter
        }
        // Order here sets the indices used by selectedIndex, so index 0, the default, is
        // DOUBLE_CLICK.
        autoModeAdapter.setNewData(mutableListOf(
            AutoMode.DOUBLE_CLICK,
            AutoMode.ONE_HOUR,
            AutoMode.SIX_HOUR,
            AutoMode.TEN_HOUR
        ))
        //region 开关状态
        cbVoice.setCheck(!WallPaperModuleHelper.isFirstLaunch())
        // Switch states start from saved settings, and the mode list visibility follows the
        // auto-mode switch.
        cbAutoMode.setCheck(MulticlassWallpaperSetHelper.isAutoSetEnabled())
        setMultiListVisible(cbAutoMode.isChecked())
        //endregion
        //初始定位到最后一个真实片段
        val autoScorllPosition = beanList.size - 2
        //如果是空数据
        val autoScorllPositionAbs = if(autoScorllPosition < 0) 0 else autoScorllPosition
        // Uses size - 2 to skip the trailing placeholder and land on the last real clip; e.g. 4
        // real items plus the placeholder gives 3. This needs beanList to be loaded by
        // initObservers first.
        rcvList.smoothScrollToPosition(autoScorllPositionAbs)
    }

    override fun setupListeners() {
        super.setupListeners()
        tvCourse.setOnClickListener(::onCourseClick)

        imgCol.setOnClickListener(::onColClick)

        imgDown.setOnClickListener(::onDownloadClick)
        imgHistory.setOnClickListener(::onHistoryClick)

        //占位添加项 → 弹推荐壁纸对话框
        multiclassAdapter.setOnItemClickListener { adapter, view, position ->
            onAddItemClick(adapter as MulticlassAdapter, view, position)
        }

        //最终确认设置
        tvSet.setOnClickListener(::onSetClick)

        imgBack.setOnClickListener(::onBackClick)

        //滚动停止即播放最后一个完整可见的片段
        rcvList.apply {
            // Playback starts only when scrolling settles, not while dragging, which keeps player
            // switches to one per scroll.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (rcvList == null) return
                        val manager = rcvList.layoutManager as LinearLayoutManager
                        // The last fully visible item is played; when none is fully visible this
                        // is -1 and playItemAt ignores it.
                        val autoScorllPosition = manager.findLastCompletelyVisibleItemPosition()
                        playItemAt(autoScorllPosition)
                    }
                }
            })
        }

        //片段位置回调：更新选中项并延迟播放
        multiclassAdapter.setCloseCallback(object : Callback2<Int> {
            // After removing item p, currentCount drops by one and the item now at p is played
            // after 500 ms, plus the 500 ms delay inside playItemAt.
            override fun call(p: Int) {
                multiclassAdapter.removeAt(p)
                currentCount -= 1
                handler.postDelayed({ playItemAt(p) }, 500)
            }
        })

        // One listener on the shared player serves every holder by reading currentHolder at
        // callback time.
        exoPlayer.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decode(""))
            }

            override fun onVideoSizeChanged(videoSize: com.google.android.exoplayer2.video.VideoSize) {
                super.onVideoSizeChanged(videoSize)
                currentHolder?.holder?.itemView?.findViewById<TextureView>(R.id.playerView)?.also {
                    // Rescales with the view's measured size each time the video size is known, so
                    // each newly loaded clip is centre-cropped in its cell.
                    applyTextureMatrix(it,it.measuredWidth.toFloat(),it.measuredHeight.toFloat(),videoSize.width.toFloat(),videoSize.height.toFloat())

                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                //播放开始
                if (playbackState == Player.STATE_READY) {
                    Tag.log(StringDecoder.decode(""))
                    // The cover image stays visible until the first frame is ready, then hides so
                    // the video shows; 切换到指定的Holder restores the previous cell's cover.
                    currentHolder?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.also {
                        it.visibility = View.GONE
                    }
                }
            }
        })

        autoModeAdapter.setOnItemClickListener { adapter, view, position ->
            onAutoModeItemClick(adapter, view, position)
        }
        cbVoice.setOnClickListener(::onVoiceClick)

        cbAutoMode.setOnClickListener(::onAutoModeClick)
    }

    /**
     * 页面可见时上报一次浏览事件。
     */
    override fun onStart() {
        // Reports a page view each time the page becomes visible, including returns from the list
        // screens.
        super.onStart()
        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")))
    }


    /**
     * 注册 EventBus 订阅并按入口 PageTag 初始化数据源。
     *
     * <p>VIDEO_COMMUNITY：从 Intent 的 list extra 还原已有组合；其他入口：合并已保存的组合与 Intent 单片 bean。</p>
     */
    override fun initObservers() {
        // Registering here lets onDestroy's unregister match; pageTag picks the loader, so
        // VIDEO_COMMUNITY always reads the list extra.
        super.initObservers()
        EventBus.getDefault().register(this)
        if(PageTag.VIDEO_COMMUNITY == pageTag)
            loadFromListExtra()
        else
            loadIntentWallpapers()
    }

    /**
     * Shows or hides the auto-mode choice list to match the switch.
     */
    private fun setMultiListVisible(isVisible: Boolean) {
        rcvMultiModeList.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // ==================== 自动切换模式适配器 ====================

    class AutoModeListAdapter : BaseQuickAdapter<AutoMode,BaseViewHolder>(R.layout.item_auto_change_mode_for_multi_wallpaper) {

        /**
         * Index into data, defaulting to the first mode; it is not bounds-checked, so callers must
         * pass a valid position.
         */
        private var selectedIndex = 0

        fun getSelectedIndex() =selectedIndex

        /**
         * Highlights the item whose layout position equals selectedIndex and draws the others in
         * the normal style.
         */
        override fun convert(holder: BaseViewHolder, item: AutoMode) {
            val tvDes = holder.itemView.findViewById<TextView>(R.id.tvDes)
            tvDes.text = item.des
            if(holder.layoutPosition == selectedIndex) {
                tvDes.setBackgroundResource(R.drawable.bg_common_button_c24)
                tvDes.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }else{
                tvDes.setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                tvDes.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }

        /**
         * Does not refresh the list; the caller calls notifyDataSetChanged after setting it.
         */
        fun setSelectedIndex(selectedIndex: Int) {
            this.selectedIndex = selectedIndex
        }

        /**
         * Reads data directly, so it throws if the list is empty or the index is out of range.
         */
        fun getSelectedMode(): AutoMode {
            return  data[selectedIndex]
        }
    }
}
