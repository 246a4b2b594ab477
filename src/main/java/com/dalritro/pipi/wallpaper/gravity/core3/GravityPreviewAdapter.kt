/*
 * A RecyclerView adapter for gravity wallpaper previews that binds each item's VIP tag, preview
 * image and set button. Selecting an item downloads its assets and then swaps that item's static
 * background for a live GLSurfaceView4D preview. Tapping the set button goes through analytics, an
 * optional storage permission request, and then either a pay/VIP flow with an ad fallback or a
 * direct save. The methods share selectedPosition and the viewHolders map, so the selection must
 * be made before download, preview or save run. setActivity must be called before any click or
 * selection, because activity is lateinit.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.util.HashMap
import unnamed.AdSlot2
import unnamed.AnalyticsReporter2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.DownloadCallback
import unnamed.GravityDownloadTask
import unnamed.GravityJsonBuilder
import unnamed.GravitySaveHelper
import unnamed.LifecycleAdapter
import unnamed.LoaderType
import unnamed.PayCallback
import unnamed.PlayAdCallback
import unnamed.RendererFactory
import unnamed.ReportNetworkInfo
import unnamed.SourceItem
import unnamed.TextCodec

class GravityPreviewAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview), LoadMoreModule {
    private lateinit var activity: GravityPreviewActivity
    private var previewLayout: FrameLayout? = null
    /**
     * Background ImageView of the item that currently shows a live preview; resetPreview makes it
     * visible again when the preview moves to another item.
     */
    private var previewBackground: ImageView? = null
    /**
     * At most one live GL preview exists; resetPreview and clearPreviewSurface release it before
     * it is dropped or replaced.
     */
    private var surfaceView: GLSurfaceView4D? = null

    /**
     * -1 means nothing is selected, and resetPreview skips building a preview in that case.
     */
    private var selectedPosition = -1
    /**
     * Maps a layout position to the holder last bound there, so code outside convert can reach the
     * selected item's views; lookups that use !! require the position to have been bound already.
     */
    private val viewHolders = HashMap<Int, BaseViewHolder>()

    fun setActivity(activity: GravityPreviewActivity) {
        this.activity = activity
    }

    fun setPreviewLayout(previewLayout: FrameLayout) {
        this.previewLayout = previewLayout
    }

    /**
     * Releases the GL surface only; unlike resetPreview it leaves the background's visibility
     * unchanged.
     */
    fun clearPreviewSurface() {
        surfaceView?.releaseSurface()
        surfaceView = null
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Registers the holder under its position so selectItem and the download callbacks can
        // find this item's views later.
        viewHolders[holder.layoutPosition] = holder
        val itemView = holder.itemView
        if (item.vipFeatures == 1) {
            itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.GONE
        }
        val previewBg = itemView.findViewById<ImageView>(R.id.previewBackground)
        // This is the same view that resetPreview later fades out once the live preview is
        // attached.
        Glide.with(context).load(item.previewImage).into(previewBg)
        itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setBackgroundResource(
            if (AppConfigHelper.isLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35
        )
        itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { view ->
            if (!DebouncingUtils.isValid(view, 1000L)) {
                return@setOnClickListener
            }
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""),
                    contentId = "${item.id}",
                    userType = AppConfigHelper.getUserSex(),
                    extra = GravityPreviewActivity.getInstance().getInfo()
                )
            )
            // When the login type does not match, the wallpaper is handled at once; otherwise
            // read/write permission is needed first, and a denial only shows a toast.
            if (!AppConfigHelper.isLoggedInTypeMatch()) {
                handleSetWallpaper(item)
            } else {
                PermissionHelper.requestRwPermission(activity, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        handleSetWallpaper(item)
                    }
                    override fun onDenied() {
                        ToastUtils.showShort(TextCodec.decode(""))
                    }
                })
            }
        }
    }

    /**
     * Reports the selection, records it, shows the item's progress overlay and starts the
     * download; position must be inside data and already bound, or the !! lookup throws.
     */
    fun selectItem(position: Int) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""),
                action = TextCodec.decode(""),
                extra = GravityPreviewActivity.getInstance().getInfo()
            )
        )
        val wallpaper = data[position]
        val sourceItem = SourceItem("${wallpaper.id}", LoaderType.defaultType(), ReportNetworkInfo.previewNetwork())
        sourceItem.summary = "${AppConfigHelper.getFirstDayValue()}"
        sourceItem.subtitle = "${AppConfigHelper.getUserSex()}"
        AnalyticsReporter2.reportEvent(sourceItem)
        // Must be set before startDownloadTask, because the task and its callbacks read
        // selectedPosition.
        selectedPosition = position
        Tag.log(TextCodec.decode("") + selectedPosition)
        viewHolders[selectedPosition]!!.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
        startDownloadTask()
    }

    private fun startDownloadTask() {
        // Each callback compares the returned id with the item at selectedPosition at callback
        // time, so results for an earlier selection are dropped. Example: select position 2 (id
        // 10), then position 3 (id 11); when id 10 finishes, getItem(3).id is 11, so the callback
        // returns early.
        GravityDownloadTask(object : DownloadCallback<Int> {
            override fun onSuccess(id: Int) {
                if (getItem(selectedPosition).id != id) {
                    return
                }
                AppConfigHelper.hideProgressBar()
                viewHolders[selectedPosition]?.itemView?.findViewById<BoomTextView>(R.id.tvSetWallpaper)?.isEnabled = true
                viewHolders[selectedPosition]?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                resetPreview()
            }

            override fun onFailed(id: Int) {
                // The global progress bar is hidden before the id check, so a stale failure still
                // hides it, but only the current item gets the toast.
                AppConfigHelper.hideProgressBar()
                if (getItem(selectedPosition).id != id) {
                    return
                }
                Toast.makeText(context, TextCodec.decode(""), Toast.LENGTH_SHORT).show()
            }
        }).execute(getItem(selectedPosition))
    }

    /**
     * Builds the JSON from the selected item, not from the tapped one. When saving is allowed, it
     * shows the success dialog and stores both JSON strings in SharedPreferences. In every case it
     * then calls requestSave with code 200 and the same JSON plus the cache root.
     */
    private fun saveAndApplyWallpaper() {
        val builder = GravityJsonBuilder(getItem(selectedPosition))
        if (GravitySaveHelper.isSaveAllowed(context)) {
            WallPaperModuleHelper.showSetSuccessful(activity, SetSuccessScene.WALLPAPER_3D, getItem(selectedPosition), activity.pageTag)
            SPUtils.getInstance().put(TextCodec.decode(""), builder.toJson().toString())
            SPUtils.getInstance().put(TextCodec.decode(""), builder.toExtraJson().toString())
        }
        GravitySaveHelper.requestSave(activity, 200, GravitySaveHelper.Callback(builder.toJson(), builder.toExtraJson(), WallPaperModuleHelper.cacheRootPathAlt))
    }

    private fun handleSetWallpaper(item: GravityBean) {
        // Unlike selectItem, this report uses the current network info instead of the preview
        // network info.
        val sourceItem = SourceItem("${item.id}", LoaderType.defaultType(), ReportNetworkInfo.currentNetwork())
        sourceItem.summary = "${AppConfigHelper.getFirstDayValue()}"
        sourceItem.subtitle = "${AppConfigHelper.getUserSex()}"
        AnalyticsReporter2.reportEvent(sourceItem)
        // If the gate holds, a pay success saves the wallpaper and a pay failure falls back to the
        // support-author ad; otherwise the wallpaper is saved directly.
        if (isSetWallpaperAllowed()) {
            WallPaperModuleHelper.showVipOrPayFlow(activity, EventHelper().apply {
                bean = item
                actionType = 4
                beanType = TextCodec.decode("")
                fromPage = TextCodec.decode("")
            }, object : PayCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    saveAndApplyWallpaper()
                }

                override fun onFailure(result: Int) {
                    showSetWallpaperAd()
                }
            })
        } else {
            saveAndApplyWallpaper()
        }
    }

    // Users without a VIP tier see the ad/pay flow before the wallpaper is applied
    private fun isSetWallpaperAllowed(): Boolean {
        // True only when an ad can be shown, the user holds none of the three VIP tiers, and
        // either config key 288 matches or no wallpaper has been opened yet. Example: a basic VIP
        // user gets false and saves directly.
        return AdManager.canShowAd()
                && !AppConfigHelper.isBasicVip()
                && !AppConfigHelper.isPremiumVip()
                && !AppConfigHelper.isSuperVip()
                && (AppConfigHelper.isConfigKeyMatch(288)
                || !WallPaperModuleHelper.isWallpaperOpened())
    }

    /**
     * Shows the support-author dialog; choosing to play the ad shows the progress bar and builds a
     * motivational ad that displays as soon as it loads.
     */
    private fun showSetWallpaperAd() {
        val item = getItem(selectedPosition)
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            bean = item
            actionType = 4
            fromPage = TextCodec.decode("")
        }, object : PlayAdCallback {
            override fun onPlayAd() {
                AppConfigHelper.showProgressBar(TextCodec.decode(""), 1)
                val adSlot = AdSlot2.Builder(TextCodec.decode(""), TextCodec.decode(""), AdType.MOTIVATIONAL)
                        .setShowOnLoad()
                        .setListener(object : LifecycleAdapter() {
                            // onCreate and onStop each call saveAndApplyWallpaper; onPause only
                            // hides the progress bar, so that path applies nothing.
                            override fun onCreate(ad: AdSlot2) {
                                AnalyticsTracker.track2(
                                    TextCodec.decode(""),
                                    AnalyticsTracker.buildParams(
                                        TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""),
                                        TextCodec.decode(""), TextCodec.decode("")
                                    )
                                )
                                saveAndApplyWallpaper()
                            }

                            override fun onStop(ad: AdSlot2) {
                                AppConfigHelper.hideProgressBar()
                                saveAndApplyWallpaper()
                            }

                            override fun onPause(ad: AdSlot2) {
                                AppConfigHelper.hideProgressBar()
                            }

                            override fun onDestroy(ad: AdSlot2) {
                                AnalyticsTracker.track2(
                                    TextCodec.decode(""),
                                    AnalyticsTracker.buildParams(
                                        TextCodec.decode(""), TextCodec.decode(""),
                                        action = TextCodec.decode(""),
                                        state = TextCodec.decode("")
                                    )
                                )
                            }
                        })
                        .build()
                // The ad is shown in the host activity, so activity must already be set.
                adSlot.show(activity)
            }
        })
    }

    /**
     * Releases the old surface and restores the old background, then builds a new preview for the
     * current selection.
     */
    private fun resetPreview() {
        surfaceView?.releaseSurface()
        surfaceView = null
        previewBackground?.visibility = View.VISIBLE
        if (selectedPosition != -1) {
            previewBackground = viewHolders[selectedPosition]!!.itemView.findViewById(R.id.previewBackground)
            // The block is posted to the background view's queue so it runs after the current
            // layout pass; selectedPosition is read when the block runs, not when it is posted.
            previewBackground!!.post {
                val builder = GravityJsonBuilder(getItem(selectedPosition))
                val themesListObject = ThemesListObject(WallPaperModuleHelper.cacheRootPathAlt, builder.toJson())
                val renderObject = RenderObject(builder.toExtraJson())
                surfaceView = GLSurfaceView4D(
                    context,
                    themesListObject,
                    RendererFactory.createRenderer(renderObject, themesListObject)
                )
                val previewView = viewHolders[selectedPosition]!!.itemView.findViewById<FrameLayout>(R.id.previewView)
                // Clearing the container first keeps only one surface view inside it.
                previewView.removeAllViews()
                // -1, -1 are MATCH_PARENT for both width and height, so the surface fills the
                // container.
                previewView.addView(surfaceView, FrameLayout.LayoutParams(-1, -1))
                // The background fades out over 1200 ms, uncovering the surface beneath it.
                AnimationUtils.animateTo(previewBackground!!, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
            }
            // This event fires right away, before the posted block has built the preview.
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""),
                    contentId = "${getItem(selectedPosition)?.id}",
                    userType = AppConfigHelper.getUserSex(),
                    extra = GravityPreviewActivity.getInstance().getInfo()
                )
            )
        }
    }
}
