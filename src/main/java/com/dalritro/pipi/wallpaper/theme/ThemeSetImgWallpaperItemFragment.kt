/*
 * Shows a preview of a theme's first wallpaper and handles the set-wallpaper tap. prepareViews
 * registers with EventBus and takes the first entry of wps. setupViews then loads that entry's
 * wpUrl into imgPre with Glide, so a preview appears only if prepareViews has already chosen a
 * wallpaper. A TypeHolder event shows a toast and moves the host activity's vpThemeSet pager to
 * its second page.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_theme_set_img_wallpaper_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.TypeHolder

/**
 *  单张图片壁纸 设置
 */
class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    var theme: ThemeBean? = null

    var title: String? = ""
        set(value) {
            field = value
        }
    var wallpaper: ThemeWallpaperBean? = null
    override fun getLayoutId(): Int = R.layout.fragment_theme_set_img_wallpaper_item
    override fun setupViews() {
        super.setupViews()
        wallpaper?.let {
            it.wpUrl?.let { url ->
                Glide.with(requireContext()).load(url).into(imgPre)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in prepareViews so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun prepareViews() {
        super.prepareViews()
        EventBus.getDefault().register(this)
        // A null or empty wps leaves wallpaper null, and then no preview is loaded.
        theme?.wps?.let {
            if (it.size > 0)
                wallpaper = it[0]
        }
    }

    /**
     * Delivered on the main thread, so the toast and the page change can touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TypeHolder) {
        ToastUtils.showShort(TextCodec.decode(""))
        try {
            // If the host activity has no such view, parentVp is null and the page stays the same.
            val parentVp: ViewPager2? = activity?.findViewById(R.id.vpThemeSet)
            parentVp?.setCurrentItem(1, true)
        } catch (ex: Exception) {

        }
    }

    override fun loadInitialData() {
        super.loadInitialData()
        tvSetWallpaper.setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")
                )
            )

            theme?.let { tt ->
                wallpaper?.let { ww ->
                }
            }
        }
    }
}
