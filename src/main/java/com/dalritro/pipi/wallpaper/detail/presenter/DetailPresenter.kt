/*
 * Carries a detail screen's data from the caller to the screen through static fields. launch
 * stores the list and position, wallpaper type, scene, source, tab position, tab indexes and
 * category in the companion, then starts DetailActivity. Each new DetailPresenter copies those
 * values into its own fields in init. The companion keeps the values after they are read, so a
 * presenter made later without a new launch gets the same data.
 */
package com.dalritro.pipi.wallpaper.detail.presenter

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.PageTagUtils
import unnamed.PresenterBase
import unnamed.WallPaperListPosition

/**
 * 详情页数据：打开时的壁纸列表与位置、壁纸类型(0 动态 1 静态)、分类、目标场景
 */
class DetailPresenter : PresenterBase {

    enum class TargetScene { COMMON, SET_TEXT_LOCK, SET_CHARGE_ANIM }

    var wallPageData: WallPaperListPosition? = null
    var wallpaperType = 0
    var category: CategoryBean? = null
    var targetScene = TargetScene.COMMON
    var fromType = 0
    var tabPosition = 0
    var tabIndexes: IntArray? = null

    init {
        release()
    }

    /**
     * 重新取最近一次打开详情时交给的数据
     */
    fun release() {
        // Copies only; the companion keeps every value, and currentCategory stays readable from
        // elsewhere.
        wallPageData = pending
        wallpaperType = pendingType
        category = currentCategory
        targetScene = pendingScene
        fromType = pendingFromType
        tabPosition = pendingTabPosition
        tabIndexes = pendingTabIndexes
    }

    companion object DetailLauncher {
        /** 当前详情页所属的分类 */
        var currentCategory: CategoryBean? = null

        private var pending: WallPaperListPosition? = null
        private var pendingType = 0
        private var pendingScene = TargetScene.COMMON
        private var pendingFromType = 0
        private var pendingTabPosition = 0
        private var pendingTabIndexes: IntArray? = null

        /**
         * 打开壁纸详情
         * @param type 壁纸类型 0 动态 1 静态
         */
        fun launch(
            context: Context,
            wallPaperListPosition: WallPaperListPosition,
            fromType: Int = 0,
            pageTag: PageTag = PageTag.UNKNOWN,
            categoryBean: CategoryBean? = null,
            tabPosition: Int = 0,
            tabIndexes: IntArray? = null,
            targetScene: TargetScene? = null,
            type: Int = 0
        ) {
            pending = wallPaperListPosition
            pendingType = type
            // A null scene falls back to COMMON, so a presenter's targetScene is never null.
            pendingScene = targetScene ?: TargetScene.COMMON
            pendingFromType = fromType
            pendingTabPosition = tabPosition
            pendingTabIndexes = tabIndexes
            // Overwritten on each launch, with null when no category is passed.
            currentCategory = categoryBean
            val intent = Intent(context, DetailActivity::class.java)
            // The page tag is the only value that travels in the intent; the rest waits in the
            // static fields.
            PageTagUtils.putPageTag(intent, pageTag)
            // Android needs a new-task flag to start an activity from a context that is not an
            // Activity, such as the application context.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
