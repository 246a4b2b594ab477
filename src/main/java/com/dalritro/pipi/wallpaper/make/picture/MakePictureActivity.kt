/*
 * Sets a picture as a wallpaper. initView decodes the image at parameters.path, crops a copy to a
 * square the size of its longer side, blurs that copy with radius 20, merges the blur with the
 * original and shows the result in the detail image view. loadWallpaperData hands the same path to
 * the wallpaper helper, and the overridden properties give the values this page reports to
 * MakeBaseActivity.
 */
package com.dalritro.pipi.wallpaper.make.picture

import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import java.io.IOException
import unnamed.PrefsHolder
import unnamed.TextCodec

class MakePictureActivity : MakeBaseActivity() {
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap<Int, View>()

    override val cacheKey: String
        get() = TextCodec.decode("")

    override val titlePrefix: String
        get() = TextCodec.decode("")

    @Throws(IOException::class)
    override fun loadWallpaperData() {
        // When parameters is null, the safe call passes a null path to the helper.
        WallPaperModuleHelper.applyWallpaperFile(this, parameters?.path)
    }

    override fun initView() {
        super.initView()
        val cu = PrefsHolder
        val parameters = parameters
        val bitmap = cu.decodeBitmap(parameters?.path)
        // If decoding gives null, nothing is set and the image view keeps its layout content.
        bitmap?.let {
            // The longer side sets the square size. For example, a 1080x1920 image gives 1920, so
            // the crop target is 1920x1920.
            val maxSize =
                if (bitmap.width > bitmap.height) bitmap.width else bitmap.height
            val cp = cu.cropBitmap(bitmap, maxSize, maxSize)
            val blur = cu.blurBitmap(this, cp, 20)
            val res = cu.mergeBitmap(blur, bitmap)
            (findViewCached(R.id.ivDetail) as ImageView).setImageBitmap(res)
        }
    }

    /**
     * 10 MiB is 10,485,760 bytes, against 50 MiB in MakeVideoActivity.
     */
    override val maxSize: Long
        get() = 10 * 1024 * 1024

    override fun getLayoutId(): Int = R.layout.activity_make_picture

    override val pageName: String
        get() = TextCodec.decode("")

    override val eventName: String
        get() = TextCodec.decode("")

    override val pageSource: String
        get() = TextCodec.decode("")

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        // The lookup checks the cache first, then findViewById. A miss returns null without
        // caching, so later calls search again.
        val view =
            viewCache[id] ?: findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }

    /**
     * This is 1 here and 0 in MakeVideoActivity.
     */
    override val sourceType: Int
        get() = 1
}
