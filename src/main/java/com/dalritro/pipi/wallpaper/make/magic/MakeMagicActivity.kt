/*
 * Fills MakeBaseActivity's hooks for the magic case: fixed keys and names, a 10 MiB size limit and
 * a small view cache. After the picked image is shown, loadWallpaperData copies it into both
 * preview slots of WallpaperCacheManager. It then passes a MagicBean marked as made to
 * MagicWallpaperLauncher's set-up dialog.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.FileUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import java.io.IOException
import unnamed.MagicWallpaperLauncher
import unnamed.PrefsHolder
import unnamed.WallpaperCacheManager

/**
 * 用相册图片制作魔幻(粒子)壁纸：预览选中的图片，上传后作为魔幻壁纸的底图设置
 */
class MakeMagicActivity : MakeBaseActivity() {
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override val cacheKey: String
        get() = "make_magic"

    override val titlePrefix: String
        get() = "magic_"

    override val maxSize: Long
        get() = 10 * 1024 * 1024

    override fun getLayoutId(): Int = R.layout.activity_make_picture

    override val pageName: String
        get() = "make_magic"

    override val eventName: String
        get() = "make_magic"

    override val pageSource: String
        get() = "make_magic"

    override val sourceType: Int
        get() = 2

    override fun initView() {
        super.initView()
        // When decodeBitmap yields null, the image view is left as it is.
        PrefsHolder.decodeBitmap(parameters?.path)?.let {
            (findViewCached(R.id.ivDetail) as ImageView).setImageBitmap(it)
        }
    }

    // 选中的图片同时作为魔幻壁纸的预览图和底图
    @Throws(IOException::class)
    override fun loadWallpaperData() {
        val params = parameters ?: return
        // Without parameters or an id the method returns without showing anything; the id names
        // both cache entries.
        val name = params.id ?: return
        WallpaperCacheManager.setNames(name, name)
        FileUtils.copy(params.path, WallpaperCacheManager.previewPath(ShowType.preview))
        FileUtils.copy(params.path, WallpaperCacheManager.detailPath(ShowType.preview))
        val bean = MagicBean().apply {
            make = true
            previewImage = params.path
            sourceImage = params.path
            wallpaperName = params.name
        }
        MagicWallpaperLauncher.showSetUpDialog(this, bean)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        // Found views are remembered by id. A missing id returns null and is not cached, so it is
        // looked up again next time.
        val view = viewCache[id] ?: findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }
}
