/*
 * Base list adapter for wallpaper detail pages that turns taps on an item into analytics events,
 * an optional VIP/pay or reward-ad gate, and then the real action: set as wallpaper, save to the
 * device, set as charge animation, decorate, like, collect or share. Each click handler reports
 * events first, then checks an ad-eligibility predicate. When the predicate allows ads,
 * WallPaperModuleHelper.showVipOrPayFlow decides: success runs the action, and failure opens a
 * support dialog whose reward ad reports back through a listener bound to this adapter. Actions
 * either use the local file or download it first, while shared helpers show progress in the
 * activity's clDetailDownloadProgress panel. Throughout, wallpaperType 0 selects the dynamic path
 * and 1 the static path.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import java.io.File
import unnamed.ActivityLifecycleTracker2
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsReporter2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.AppManager
import unnamed.DecorateManager
import unnamed.DialogFactory
import unnamed.DownloadCallback
import unnamed.LoaderType
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.PermissionDialogCallback
import unnamed.PlayAdCallback
import unnamed.ReportNetworkInfo
import unnamed.SourceItem
import unnamed.TextCodec
import unnamed.WallpaperMediaSaver

/**
 * Abstract base that subclasses give an item layout to and may extend through the open hooks. The
 * constructor values seed mutable properties, so the host can swap the activity or type later.
 */
abstract class BaseDetailAdapter(
    activity: AppCompatActivity,
    wallpaperType: Int = 0,
    fromPage: String? = "",
    resLayoutId: Int
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(resLayoutId) {
    open var activity: AppCompatActivity = activity
    open var wallpaperType: Int = wallpaperType
    var fromPage: String? = fromPage
    /**
     * Lazy, so it is read from the activity's page tag on first use and then kept, even if
     * activity is reassigned afterwards.
     */
    val pageInfo: String by lazy { PageTagUtils.getPageTag(this.activity).info }
    /**
     * Starts as COMMON and changes only through updateAdapterMode.
     */
    var adapterMode: AdapterMode = AdapterMode.COMMON
    /**
     * Seeded at construction, so the first interval from takeClickInterval measures time since the
     * adapter was created rather than since a previous tap.
     */
    var lastClickTime: Long = System.currentTimeMillis()

    /**
     * Empty hook that subclasses override to react when the visible page changes.
     */
    open fun onPositionChanged(adapterPosition: Int) {
    }

    /**
     * Empty hook that subclasses override to free players or other per-page resources.
     */
    open fun onReleaseResources() {
    }

    /**
     * Reports a decorate event carrying the item id and page info, then opens the decorate detail
     * screen for the item, with no ad gate.
     */
    fun onDecorateClick(holder: BaseViewHolder, item: WallPaperBean) {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                contentId = item.id.toString(),
                info = pageInfo
            )
        )
        DecorateDetailActivity.start(activity, item)
    }

    /**
     * Overrides that do not call this base version leave adapterMode stale for any code that reads
     * it.
     */
    open fun updateAdapterMode(adapterMode: AdapterMode) {
        this.adapterMode = adapterMode
    }

    //multiclassWallpaper
    fun openMulticlassWallpaper(item: WallPaperBean) {
        // Opens the multi-wallpaper screen for the item directly, with no analytics and no ad
        // gate.
        MulticlassWallpaperAct.start(activity, item)
    }

    /**
     * Set-as-wallpaper entry point. It reports to both analytics sinks, then either applies
     * straight away or goes through the pay/ad flow. On success it runs applySetByMode; on failure
     * it falls back to a reward ad via showCollectAd, which carries the same swipe flag.
     */
    open fun onWallpaperClick(holder: BaseViewHolder, item: WallPaperBean, isSwipeActionSet: Boolean = false) {
        // takeClickInterval is evaluated while the params are built, so each call here also moves
        // lastClickTime forward.
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                contentName = DetailPresenter.currentCategory?.name.toString(),
                contentId = item.id.toString(),
                sex = AppConfigHelper.getUserSex(),
                info = pageInfo,
                videoType = if (wallpaperType == 0) TextCodec.decode("") else TextCodec.decode(""),
                duration = takeClickInterval()
            )
        )
        // Second reporting channel: it uses the wallpaper source tag, a loader chosen by type, and
        // category id, first-day value and user sex stored in the item's extra fields.
        AnalyticsReporter2.reportEvent(
            SourceItem(
                title = item.id.toString(),
                loader = if (wallpaperType == 0) LoaderType.dynamicLoader else LoaderType.staticLoader,
                source = ReportNetworkInfo.wallpaperSource
            ).apply {
                this.description = DetailPresenter.currentCategory?.id.toString()
                this.summary = AppConfigHelper.getFirstDayValue().toString()
                this.subtitle = AppConfigHelper.getUserSex().toString()
            }
        )
        // True only when the host is a DetailActivity whose disabled ids include 0. In that case
        // the gate is skipped and the set runs at once; any other host gives null, which compares
        // as false.
        val isShowAd = (activity as? DetailActivity)?.getDisabledIds()?.contains(0) == true
        if (canShowSetAd() && !isShowAd) {
            WallPaperModuleHelper.showVipOrPayFlow(activity, EventHelper().apply {
                // Writes beanType onto the item itself, so the list's own bean keeps the enum
                // after this call (0 gives dynamic, 1 static, anything else NONE).
                bean = item.apply {
                    beanType = when (wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> {
                            BeanType.NONE
                        }
                    }
                }
                // A swipe-triggered set is tagged 7 and a tap 0; showCollectAd recomputes the same
                // value so the ad dialog sees a matching action.
                actionType = if (isSwipeActionSet) 7 else 0
                // This is the helper's own string beanType, separate from the enum set on the item
                // just above.
                this.beanType = if (wallpaperType == 0) TextCodec.decode("") else if (wallpaperType == 1) TextCodec.decode("") else ""
                fromPage = when {
                    wallpaperType == 0 -> TextCodec.decode("")
                    wallpaperType == 1 -> TextCodec.decode("")
                    else -> ""
                }
            }, object : PayCallback<Int, Int> {
                // Paid or otherwise cleared by the flow, so the wallpaper is applied without an
                // ad.
                override fun onSuccess(data: Int) {
                    applySetByMode(holder, item)
                }

                // The flow did not clear the action, so a reward ad is offered instead of applying
                // now.
                override fun onFailure(data: Int) {
                    showCollectAd(holder, item, isSwipeActionSet)
                }
            })
        } else {
            applySetByMode(holder, item)
        }
    }


    /**
     * Charge-animation entry point tagged with actionType 2. It is gated by canShowDownloadAd;
     * success leads to the overlay-permission check and then the charge apply, and failure to
     * showDecorateAd.
     */
    fun onSetClick(holder: BaseViewHolder, item: WallPaperBean) {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                contentName = DetailPresenter.currentCategory?.name.toString(),
                contentId = item.id.toString(),
                sex = AppConfigHelper.getUserSex(),
                info = pageInfo
            )
        )
        // When the predicate is false (ads off, any VIP tier, or wallpaper already opened), the
        // charge flow runs without any prompt.
        if (canShowDownloadAd()) {
            WallPaperModuleHelper.showVipOrPayFlow(activity, EventHelper().apply {
                bean = item.apply {
                    beanType = when (wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> {
                            BeanType.NONE
                        }
                    }
                }
                actionType = 2
                this.beanType = if (wallpaperType == 0) TextCodec.decode("") else if (wallpaperType == 1) TextCodec.decode("") else ""
                fromPage = when {
                    wallpaperType == 0 -> TextCodec.decode("")
                    wallpaperType == 1 -> TextCodec.decode("")
                    else -> ""
                }
            }, object : PayCallback<Int, Int> {
                override fun onSuccess(data: Int) {
                    setWallpaperWithOverlay(holder, item)
                }

                override fun onFailure(data: Int) {
                    showDecorateAd(holder, item)
                }
            })
        } else {
            setWallpaperWithOverlay(holder, item)
        }
    }


    /**
     * Save-to-device entry point tagged with actionType 1. Success, or no gate at all, leads to
     * the permission check and then the device save; failure offers the reward ad from showSetAd.
     */
    fun onApplyClick(holder: BaseViewHolder, item: WallPaperBean) {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                contentName = DetailPresenter.currentCategory?.name.toString(),
                contentId = item.id.toString(),
                sex = AppConfigHelper.getUserSex(),
                info = pageInfo,
                videoType = if (wallpaperType == 0) TextCodec.decode("") else TextCodec.decode("")
            )
        )
        // Same second-channel report as in onWallpaperClick, but tagged with the apply source.
        AnalyticsReporter2.reportEvent(
            SourceItem(
                title = item.id.toString(),
                loader = if (wallpaperType == 0) LoaderType.dynamicLoader else LoaderType.staticLoader,
                source = ReportNetworkInfo.applySource
            ).apply {
                this.description = DetailPresenter.currentCategory?.id.toString()
                this.summary = AppConfigHelper.getFirstDayValue().toString()
                this.subtitle = AppConfigHelper.getUserSex().toString()
            }
        )
        if (canShowSetAd()) {
            WallPaperModuleHelper.showVipOrPayFlow(activity, EventHelper().apply {
                bean = item.apply {
                    beanType = when (wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> {
                            BeanType.NONE
                        }
                    }
                }
                actionType = 1
                this.beanType = if (wallpaperType == 0) TextCodec.decode("") else if (wallpaperType == 1) TextCodec.decode("") else ""
                fromPage = when {
                    wallpaperType == 0 -> TextCodec.decode("")
                    wallpaperType == 1 -> TextCodec.decode("")
                    else -> ""
                }
            }, object : PayCallback<Int, Int> {
                override fun onSuccess(data: Int) {
                    requestPermissionThenSet(holder, item)
                }

                override fun onFailure(data: Int) {
                    showSetAd(holder, item)
                }
            })
        } else {
            requestPermissionThenSet(holder, item)
        }
    }

    /**
     * Returns milliseconds since the previous accepted call and moves the mark forward. Example:
     * with lastClickTime 1000 and now 4500, it returns 3500 and stores 4500. If the clock reads
     * the same or earlier, it returns -1 and leaves the mark unchanged.
     */
    fun takeClickInterval(): Long {
        val currentTime = System.currentTimeMillis()
        var result = currentTime - lastClickTime
        if (result > 0L) {
            this.lastClickTime = currentTime
        } else {
            result = -1L
        }
        return result
    }

    /**
     * Reports the tap, then requires login. The item's likeStatus picks between the two
     * WallPaperModuleHelper calls, with 1 as the first argument; this method does not flip
     * likeStatus itself.
     */
    fun toggleLike(bean: WallPaperBean) {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                contentName = DetailPresenter.currentCategory?.name.toString(),
                contentId = bean.id.toString(),
                info = pageInfo
            )
        )
        AnalyticsReporter2.reportEvent(
            SourceItem(
                title = bean.id.toString(),
                loader = if (wallpaperType == 0) LoaderType.dynamicLoader else LoaderType.staticLoader,
                source = ReportNetworkInfo.likeSource
            ).apply {
                this.description = DetailPresenter.currentCategory?.id.toString()
                this.summary = AppConfigHelper.getFirstDayValue().toString()
                this.subtitle = AppConfigHelper.getUserSex().toString()
            }
        )
        // Without login info a login dialog that cannot be cancelled is shown, and nothing is sent
        // to WallPaperModuleHelper.
        if (!AppConfigHelper.hasLoginInfo()) {
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(LoginDialog(activity))
                .show()
        } else {
            if (bean.likeStatus) {
                WallPaperModuleHelper.reportWallpaperCounts(1, bean.id)
            } else {
                WallPaperModuleHelper.reportWallpaperStats(1, bean.id)
            }
        }
    }

    /**
     * Same shape as toggleLike but uses collectStatus and passes 0 as the first argument. It sends
     * no second-channel report.
     */
    fun toggleCollect(bean: WallPaperBean) {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                contentName = DetailPresenter.currentCategory?.name.toString(),
                contentId = bean.id.toString(),
                info = pageInfo,
                videoType = TextCodec.decode(if (wallpaperType == 0) "" else "")
            )
        )
        if (!AppConfigHelper.hasLoginInfo()) {
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(LoginDialog(activity))
                .show()
        } else {
            if (bean.collectStatus) {
                WallPaperModuleHelper.reportWallpaperCounts(0, bean.id)
            } else {
                WallPaperModuleHelper.reportWallpaperStats(0, bean.id)
            }
        }
    }

    /**
     * Reports an event with only the item id, then opens the share dialog for the item and current
     * wallpaper type.
     */
    fun reportCollectClick(holder: BaseViewHolder, bean: WallPaperBean) {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                contentId = bean.id.toString()
            )
        )
        WallPaperModuleHelper.showShareDialog(activity, bean, wallpaperType)
    }

    /**
     * Chooses between the fingertip icon set and the regular set by comparing AppManager's
     * essential-info value with a decoded string; isSelect then picks the filled or empty icon.
     */
    fun setCollectIcon(ivCollect: ImageView, isSelect: Boolean) {
        if (AppManager.getEssentialInfoValue() == TextCodec.decode("")) {
            if (isSelect) {
                ivCollect.setImageResource(R.mipmap.fingertip_ic_collect_yes)
            } else {
                ivCollect.setImageResource(R.mipmap.fingertip_ic_collect_no)
            }
        } else {
            if (isSelect) {
                ivCollect.setImageResource(R.mipmap.ic_collect_yes)
            } else {
                ivCollect.setImageResource(R.mipmap.ic_collect_no)
            }
        }
    }

    /**
     * Counts of 10000 and above are divided by 10000, formatted to two decimals and given a
     * decoded suffix. For example 25000 becomes 2.5 before formatting, while 9999 is shown as
     * "9999".
     */
    fun setCountText(tvCollectCount: TextView, collectCount: Int) {
        tvCollectCount.text = if (collectCount >= 10000) {
            NumberUtils.format(collectCount / 10000f, 2) + TextCodec.decode("")
        } else {
            collectCount.toString()
        }
    }

    /**
     * Only one icon set exists for likes, unlike setCollectIcon.
     */
    fun setLikeIcon(ivLike: ImageView, isSelect: Boolean) {
        if (isSelect) {
            ivLike.setImageResource(R.mipmap.ic_like_yes)
        } else {
            ivLike.setImageResource(R.mipmap.ic_like_no)
        }
    }

    /**
     * Same scaling rule as setCountText, so 10000 and above is shown in units of ten thousand.
     */
    fun setCompactCount(tvLikeCount: TextView, likeCount: Int) {
        tvLikeCount.text = if (likeCount >= 10000) {
            NumberUtils.format(likeCount / 10000f, 2) + TextCodec.decode("")
        } else {
            likeCount.toString()
        }
    }

    /**
     * A null or empty URL leaves whatever the ImageView already shows.
     */
    fun loadImage(context: Context, target: ImageView, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(target)
        }
    }

    /**
     * Loads only the first entry of imageGroup, using the adapter's own context. A null or empty
     * group, a null first entry or an empty URL leaves the view untouched.
     */
    fun loadFirstImage(target: ImageView, item: WallPaperBean) {
        val images = item.imageGroup
        if (images.isNullOrEmpty()) {
            return
        }
        val bigImageBean = images[0]
        val imageUrl = bigImageBean?.img_url
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(target)
        }
    }

    /**
     * Hidden first so a recycled row without tags does not keep showing the previous item's chips.
     */
    fun bindTags(tagRv: RecyclerView, tag: String?) {
        tagRv.visibility = View.INVISIBLE
        if (tag == null) {
            return
        }
        // The raw tag text is cleaned by removing two decoded substrings, split on a decoded
        // separator, and each piece has its first and last character cut. A 5-character piece
        // keeps its middle three.
        var tempTag: String = tag
        tempTag = tempTag.replace(TextCodec.decode(""), "")
        tempTag = tempTag.replace(TextCodec.decode(""), "")
        try {
            val stringList = tempTag.split(TextCodec.decode(""))
            val tagList: MutableList<String> = ArrayList()
            for (s in stringList) {
                // A piece shorter than two characters makes substring throw. The catch below
                // swallows it before visibility is set, so the list stays hidden.
                val tagName = s.substring(1, s.length - 1)
                tagList.add(tagName)
            }
            if (tagList.size > 0) {
                tagRv.visibility = View.VISIBLE
                // A fresh TagAdapter and a wrapping left-aligned flexbox manager are attached on
                // every bind, rather than reused across rows.
                val tagAdapter = TagAdapter()
                val flexboxLayoutManager = FlexboxLayoutManager(activity)
                flexboxLayoutManager.flexDirection = FlexDirection.ROW
                flexboxLayoutManager.flexWrap = FlexWrap.WRAP
                flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
                tagRv.setLayoutManager(flexboxLayoutManager)
                tagRv.adapter = tagAdapter
                tagAdapter.setList(tagList)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Example: 512 of 2048 gives 0.25, formatted as "0.25", times 100 gives 25, and the result is
     * "25%". If formatting or parsing throws, an empty string is returned and the label is
     * blanked.
     */
    private fun formatProgress(downloadSize: Int, totalSize: Int): String {
        val percent = downloadSize.toFloat() / totalSize
        var result = ""
        try {
            val formatted = NumberUtils.format(percent, 2)
            result = "${(formatted.toFloat() * 100).toInt()}%"
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Requires the activity layout to hold clDetailDownloadProgress with both text views. It hides
     * the panel and clears both labels so the next showDownloadProgress starts blank.
     */
    fun hideDownloadProgress() {
        val clDetailDownloadProgress = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
        clDetailDownloadProgress.visibility = View.GONE
        clDetailDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        clDetailDownloadProgress.findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    /**
     * hintType 0 is used by download-and-apply and 1 by the save-to-device paths; any other value
     * leaves the hint empty. The percentage label is reset here, before the first progress tick.
     */
    private fun showDownloadProgress(hintType: Int = 0) {
        val clDetailDownloadProgress = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
        clDetailDownloadProgress.visibility = View.VISIBLE
        clDetailDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        clDetailDownloadProgress.findViewById<TextView>(R.id.tvDownLoadProgressHint).text = when (hintType) {
            0 -> TextCodec.decode("")
            1 -> TextCodec.decode("")
            else -> ""
        }
    }

    // applyType：0 设为壁纸，1 设为充电动画，2 设为装扮
    private fun downloadAndApply(bean: WallPaperBean, applyType: Int) {
        // Shows the panel, downloads through DownloadHelper and writes each progress tick into the
        // same panel. Success and failure both hide the panel before anything else.
        showDownloadProgress(0)
        DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(downloadSize: Int, totalSize: Int) {
                val progressStr: String = formatProgress(downloadSize, totalSize)
                val clDetailDownloadProgress = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                val tvDownloadProgress = clDetailDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress)
                tvDownloadProgress.text = progressStr
            }

            override fun onSuccess(result: WallPaperBean) {
                hideDownloadProgress()
                // The cast requires a LinearLayoutManager. When no item is fully visible, the
                // position is -1, getOrNull returns null and the download is simply not applied.
                val position = (recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()
                val currentBean = data.getOrNull(position) ?: return
                // 只在下载完成的仍是当前可见的壁纸时才应用
                if (result.id == currentBean.id && !activity.isDestroyed) {
                    // The file is checked again after download; if it is missing, nothing is
                    // applied and no message is shown.
                    val wallpaperPath = WallPaperModuleHelper.getLocalWallpaperPath(activity, result)
                    if (File(wallpaperPath).exists()) {
                        when (applyType) {
                            // Uses the same call and arguments as setOrDownloadSingle, so a fresh
                            // download ends exactly like a cached one.
                            0 -> WallPaperModuleHelper.setWallpaperWithDetain(result, activity, 1, false)
                            1 -> {
                                ChargeManager.applyWallpaper(activity, result)
                                WallPaperModuleHelper.showSetSuccessful(
                                    activity, SetSuccessScene.CHARGE_ANIM, result,
                                    PageTagUtils.getPageTag(activity)
                                )
                            }

                            2 -> {
                                DecorateManager.saveWallPaper(activity, result)
                                WallPaperModuleHelper.showSetSuccessful(
                                    activity, SetSuccessScene.DECORATE_WALLPAPER, result,
                                    PageTagUtils.getPageTag(activity)
                                )
                            }
                        }
                    }
                }
            }

            override fun onFailure() {
                hideDownloadProgress()
            }
        })
    }

    /**
     * With the file already on disk, it applies the charge animation and shows the charge success
     * scene. Otherwise downloadAndApply with type 1 runs the same two steps once the download
     * lands.
     */
    fun setChargeWallpaper(bean: WallPaperBean) {
        val wallpaperPath: String = WallPaperModuleHelper.getLocalWallpaperPath(activity, bean)
        if (File(wallpaperPath).exists()) {
            ChargeManager.applyWallpaper(activity, bean)
            WallPaperModuleHelper.showSetSuccessful(
                activity, SetSuccessScene.CHARGE_ANIM, bean,
                PageTagUtils.getPageTag(activity)
            )
        } else {
            // 首先需要下载资源
            downloadAndApply(bean, 1)
        }
    }

    /**
     * Builds one save callback shared by both save paths. Completion and error hide the panel
     * through postToMain, so hiding runs on the main thread whatever thread the saver reports
     * from. A wallpaperType other than 0 or 1 does nothing.
     */
    private fun executeDownload(bean: WallPaperBean, holder: BaseViewHolder) {
        val saveCallback = object : WallpaperMediaSaver.SaveCallback {
            override fun onProgress(downloadSize: Int, totalSize: Int) {
                val progressStr: String = formatProgress(downloadSize, totalSize)
                val clDetailDownloadProgress = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                val tvDownloadProgress = clDetailDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress)
                tvDownloadProgress.text = progressStr
            }

            override fun onComplete() {
                postToMain {
                    hideDownloadProgress()
                }
            }

            override fun onError() {
                postToMain {
                    hideDownloadProgress()
                }
            }
        }
        if (wallpaperType == 0) {
            downloadDynamic(holder, bean, saveCallback)
        } else if (wallpaperType == 1) {
            downloadStatic(holder, bean, saveCallback)
        }
    }

    /**
     * The file name is the item id plus a decoded suffix, checked against saved media of kind 0.
     * The panel is shown before the check, so the already-saved branch must hide it again after
     * the toast.
     */
    private fun downloadDynamic(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        saveCallback: WallpaperMediaSaver.SaveCallback
    ) {
        val fileName: String = bean.id.toString() + TextCodec.decode("")
        showDownloadProgress(1)
        if (WallpaperMediaSaver.hasMediaNamed(activity, fileName, 0)) {
            postToMain {
                ToastUtils.showShort(TextCodec.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallpaperMediaSaver.saveWallpaper(activity, bean, saveCallback)
        }
    }

    /**
     * Despite the name, this saves the wallpaper to the device. When either decoded permission is
     * missing, a hint dialog stays up during the system request. Grant dismisses it and saves;
     * denial dismisses it and opens RequestPermissionDialog. When both are already granted, it
     * saves at once.
     */
    fun requestPermissionThenSet(holder: BaseViewHolder, bean: WallPaperBean) {
        // 检查权限，如未设置过，弹出权限提示弹窗
        if (!PermissionUtils.isGranted(
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        ) {
            PermissionHintDialog.show(context, TextCodec.decode(""))
            PermissionUtils.permission(
                TextCodec.decode(""),
                TextCodec.decode("")
            )
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        PermissionHintDialog.dismiss()
                        executeDownload(bean, holder)
                    }

                    override fun onDenied() {
                        PermissionHintDialog.dismiss()
                        DialogFactory.DialogBuilder(activity)
                            .setDialog(
                                RequestPermissionDialog(activity).withDialogCallBack(
                                    PermissionDialogCallback()
                                )
                            )
                            .show()
                    }
                })
                .request()
        } else {
            executeDownload(bean, holder)
        }
    }

    /**
     * Static twin of downloadDynamic: it checks media of kind 1 and saves through
     * downloadWallpaperImage.
     */
    private fun downloadStatic(
        holder: BaseViewHolder, bean: WallPaperBean,
        saveCallback: WallpaperMediaSaver.SaveCallback
    ) {
        val fileName: String = bean.id.toString() + TextCodec.decode("")
        showDownloadProgress(1)
        if (WallpaperMediaSaver.hasMediaNamed(activity, fileName, 1)) {
            postToMain {
                ToastUtils.showShort(TextCodec.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallpaperMediaSaver.downloadWallpaperImage(activity, bean, saveCallback)
        }
    }

    /**
     * For dynamic items, the service's current mode decides. SINGLE sets directly; MULTICLASS asks
     * the user, where choice 1 sets a single wallpaper and any other choice adds the item to the
     * multi-wallpaper set; other modes do nothing. Static items go to the static setup dialog.
     */
    fun applySetByMode(holder: BaseViewHolder, item: WallPaperBean) {
        if (wallpaperType == 0) {
            when (VideoWallpaperService.mode) {
                WallpaperMode.SINGLE -> {
                    setOrDownloadSingle(item)
                }

                WallpaperMode.MULTICLASS -> {
                    DialogFactory.DialogBuilder(context)
                        .setDialog(
                            SetMultiWallpaperDialog(
                                context, { isCloseDialogByClick: Boolean, chooseIndex: Int ->
                                    if (chooseIndex == 1) {
                                        setOrDownloadSingle(item)
                                    } else {
                                        MulticlassWallpaperSetHelper.addWallpaper(activity, item)
                                    }
                                }
                            )
                        )
                        .show()
                }

                else -> {}
            }
        } else if (wallpaperType == 1) {
            WallPaperModuleHelper.showSetupStaticDialog(activity, item)
        }
    }

    /**
     * Reward-ad fallback for onWallpaperClick. The support dialog gets the same action tag, and
     * playing the ad shows a progress bar, then loads a motivational slot shown as soon as it
     * loads. The slot renders into this row's flDetailVideoAd frame, and CollectAdListener gets
     * the adapter, holder and item so it can resume the set.
     */
    private fun showCollectAd(
        holder: BaseViewHolder,
        item: WallPaperBean,
        isSwipeActionSet: Boolean
    ) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper()
                .apply {
                    bean = item
                    actionType = if (isSwipeActionSet) 7 else 0
                    fromPage = when {
                        // Here fromPage comes from PageTag descriptions, not the decoded strings
                        // used in the pay flow.
                        wallpaperType == 0 -> PageTag.DYNAMIC_DETAIL.des
                        wallpaperType == 1 -> PageTag.STATIC_DETAIL.des
                        else -> ""
                    }
                }, object : PlayAdCallback {
                override fun onPlayAd() {
                    AppConfigHelper.showProgressBar(TextCodec.decode(""), 1)
                    val adSlot = AdSlot2.Builder(
                        TextCodec.decode(if (wallpaperType == 0) "" else ""),
                        TextCodec.decode(""), AdType.MOTIVATIONAL
                    ).setShowOnLoad().setAdView(AdContainer().apply {
                        this.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    })
                        .setListener(CollectAdListener(this@BaseDetailAdapter, holder, item))
                        .build()
                    adSlot.show(activity)
                }
            })
    }

    /**
     * Ads are offered only when AdManager allows them and the user holds no VIP tier. In addition,
     * either config key 288 must match or no wallpaper may have been opened yet.
     */
    private fun canShowSetAd(): Boolean {
        return AdManager.canShowAd()
                && !AppConfigHelper.isBasicVip()
                && !AppConfigHelper.isPremiumVip()
                && !AppConfigHelper.isSuperVip()
                && (AppConfigHelper.isConfigKeyMatch(288) ||
                        !WallPaperModuleHelper.isWallpaperOpened())
    }

    /**
     * A cached file is set at once; otherwise download-and-apply with type 0 sets it after the
     * download, and only if it is still the visible item.
     */
    private fun setOrDownloadSingle(item: WallPaperBean) {
        val wallpaperPath: String = WallPaperModuleHelper.getLocalWallpaperPath(activity, item)
        if (File(wallpaperPath).exists()) {
            WallPaperModuleHelper.setWallpaperWithDetain(
                item, activity, 1, false
            )
        } else {
            // 首先需要下载资源
            downloadAndApply(item, 0)
        }
    }


    /**
     * On API 23 and above, drawing over other apps is required first. If it is missing, a dialog
     * asks for it, and confirming calls suppressAd before the system request. Grant proceeds to
     * setChargeWallpaper, while denial does nothing. Older versions skip the check.
     */
    fun setWallpaperWithOverlay(
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查悬浮窗权限，如无则弹出dialog
            if (!PermissionUtils.isGrantedDrawOverlays()) {
                DialogFactory.DialogBuilder(activity)
                    .setDialog(RequestFloatPermissionDialog(
                        activity, object : RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                            override fun onConfirm() {
                                ActivityLifecycleTracker2.suppressAd()
                                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        setChargeWallpaper(item)
                                    }

                                    override fun onDenied() {
                                    }
                                })
                            }
                        }
                    ))
                    .show()
            } else {
                setChargeWallpaper(item)
            }
        } else {
            setChargeWallpaper(item)
        }
    }

    /**
     * Reward-ad fallback for onApplyClick, built like showCollectAd but tagged with action 1.
     * SetAdListener takes over after the ad.
     */
    private fun showSetAd(
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper()
                .apply {
                    bean = item
                    actionType = 1
                    fromPage = when {
                        wallpaperType == 0 -> PageTag.DYNAMIC_DETAIL.des
                        wallpaperType == 1 -> PageTag.STATIC_DETAIL.des
                        else -> ""
                    }
                }, object : PlayAdCallback {
                override fun onPlayAd() {
                    AppConfigHelper.showProgressBar(TextCodec.decode(""), 1)
                    val adSlot = AdSlot2.Builder(
                        TextCodec.decode(if (wallpaperType == 0) "" else ""),
                        TextCodec.decode(""), AdType.MOTIVATIONAL
                    ).setShowOnLoad().setAdView(AdContainer().apply {
                        this.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    })
                        .setListener(SetAdListener(this@BaseDetailAdapter, holder, item))
                        .build()
                    adSlot.show(activity)
                }
            })
    }

    /**
     * Same as canShowSetAd but without the config-key escape, so once a wallpaper has been opened
     * this gate never shows.
     */
    private fun canShowDownloadAd(): Boolean {
        return AdManager.canShowAd()
                && !AppConfigHelper.isBasicVip()
                && !AppConfigHelper.isPremiumVip()
                && !AppConfigHelper.isSuperVip()
                && !WallPaperModuleHelper.isWallpaperOpened()
    }


    /**
     * Reward-ad fallback for onSetClick, tagged with action 2. Its slot's first key does not
     * depend on wallpaperType, and DecorateAdListener resumes the flow after the ad.
     */
    private fun showDecorateAd(holder: BaseViewHolder, item: WallPaperBean) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper()
                .apply {
                    bean = item
                    actionType = 2
                    fromPage = when {
                        wallpaperType == 0 -> PageTag.DYNAMIC_DETAIL.des
                        wallpaperType == 1 -> PageTag.STATIC_DETAIL.des
                        else -> ""
                    }
                }, object : PlayAdCallback {
                override fun onPlayAd() {
                    AppConfigHelper.showProgressBar(TextCodec.decode(""), 1)
                    val adSlot = AdSlot2.Builder(
                        TextCodec.decode(""),
                        TextCodec.decode(""), AdType.MOTIVATIONAL
                    ).setShowOnLoad().setAdView(AdContainer().apply {
                        this.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    })
                        .setListener(DecorateAdListener(this@BaseDetailAdapter, holder, item))
                        .build()
                    // The slot is shown against the host activity, while its view sits inside this
                    // row's item layout.
                    adSlot.show(activity)
                }
            })
    }

}
