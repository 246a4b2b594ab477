/*
 * Edits a picture-wall widget whose state is a PictureConfig, parsed from the presenter on first
 * use or built as a default for the presenter's code when parsing yields null. initContent applies
 * the border image first, then fills every photo slot by calling setAlpha2 with each slot index;
 * setSize can later switch one slot to a chosen photo. Each slot's ImageView is looked up by a
 * resource name made from a decoded prefix plus the one-based slot number. getWidgetKey serializes
 * the current config to JSON, and onHide reports slot capacities, selection counts, polling
 * interval and border to analytics.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AbstractConfigWidget
import unnamed.AnalyticsTracker
import unnamed.StringDecoder
import unnamed.WidgetInfo
import unnamed.WidgetResourceHelper

class PictureWallEditProvider(widgetInfo: WidgetInfo) :
    AbstractConfigWidget(widgetInfo) {

    /**
     * Evaluated once on first access; every later read of config returns that same instance, so
     * changes made through it show up in getWidgetKey and onHide.
     */
    private val configLazy = lazy {
        val config =
            presenter.parseConfig(PictureConfig::class.java)
        config ?: PictureConfig.createDefault(presenter.code)
    }
    private val config get() = configLazy.value


    override fun initContent(context: Context) {
        // Border is drawn before the photo slots are filled.
        onCancel()
        config.photos.photos.forEachIndexed { index, _ ->
            setAlpha2(index)
        }
    }

    override fun getWidgetKey(): String {
        // The key is the whole config as JSON, so any change to photos, interval or border gives a
        // different key.
        return GsonUtils.toJson(config)
    }

    override fun getSupportedSizes(): List<Size> {
        return listOf(
            Size(3, 4),
            Size(3, 4),
            Size(3, 4)
        )
    }

    /**
     * The alpha argument is used as a zero-based slot index; any index outside the photos list is
     * ignored.
     */
    override fun setAlpha2(alpha: Int) {
        if (alpha in config.photos.photos.indices) {
            // Slot n resolves the view named by the decoded prefix plus n+1, so slot 0 looks for
            // the name ending in 1; if no view is found, the ?.let below skips the slot.
            val imageViewResId = requireRootView().context.resources.getIdentifier(
                StringDecoder.decode("") + (alpha + 1),
                StringDecoder.decode(""), requireRootView().context.packageName
            )

            requireRootView().findViewById<ImageView>(imageViewResId)?.let { imageView ->
                if (config.photos.photos[alpha].photos.isEmpty()) {
                    imageView.setImageResource(
                        when (alpha) {
                            0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                            1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                            else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
                        }
                    )
                } else {
                    // A slot with photos shows only its first photo, loaded by Glide into the
                    // view.
                    Glide.with(requireRootView().context)
                        .load(config.photos.photos[alpha].photos[0].fileUrl).into(imageView)
                }

            }
        }
    }

    override fun onCancel() {
        val imageView = requireRootView().findViewById<ImageView>(R.id.ivBorder)
        WidgetResourceHelper.applyPictureBorder(
            imageView,
            presenter,
            config.border.borderBean.borderName
        )
    }

    override fun setSize(index: Int, its: Int) {
        // Both the slot index and the photo index inside that slot must be in range, otherwise
        // nothing changes; a slot holding 3 photos accepts its values 0 to 2.
        if (index in config.photos.photos.indices && its in config.photos.photos[index].photos.indices) {
            val imageViewResId = requireRootView().context.resources.getIdentifier(
                StringDecoder.decode("") + (index + 1),
                StringDecoder.decode(""), requireRootView().context.packageName
            )
            requireRootView().findViewById<ImageView>(imageViewResId)
                ?.let { imageView ->
                    Glide.with(requireRootView().context)
                        .load(config.photos.photos[index].photos[its].fileUrl).into(imageView)
                }
        }
    }


    override fun setBackgroundChoice(choose: BackgroundColorChoose) {

    }

    override fun resolveIdByName(name: String): Int {
        // The same layout is returned whatever name is passed.
        return R.layout.view_widget_picture_wall_1_42_1
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The config's own sections are returned, in the order photos, polling interval, border.
        return listOf(
            config.photos,
            config.pollingInterval,
            config.border
        )
    }

    override fun onHide() {
        super.onHide()
        // Each slot's maxNum in slot order, joined by the decoded separator; slots with maxNum 3
        // and 5 give 3 and 5 around that separator.
        val maxCanSelectPictureSize =
            config.photos.photos.joinToString(separator = StringDecoder.decode(""),
                transform = {
                    "${it.maxNum}"
                })
        // Built in the same slot order as the capacities, so positions in the two strings line up.
        val selectPictureSize =
            config.photos.photos.joinToString(separator = StringDecoder.decode(""),
                transform = { "${it.photos.size}" })
        val pollingInterval = config.pollingInterval.interval
        val border = config.border.borderBean.recordName
        val activityWeakRef = WidgetDetailAct.currentSelection?.weakAct
        // A page name is read only while a detail selection exists and its activity is still
        // referenced; otherwise an empty string is sent.
        val pageName = activityWeakRef?.get()?.let { it.buildUnlockHint() }

        AnalyticsTracker.track2(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                maxNumberPhoto = maxCanSelectPictureSize,
                selectedNumberPhoto = selectPictureSize,
                borderName = border,
                timeDuration = pollingInterval.toInt(),
                pageName = pageName ?: "",
                widgetCode = presenter.code
            )
        )
    }

}
