/*
 * Draws the shake-avatar widget. A background template is colored and faded according to
 * ShakeAvatarConfig and turned into a rounded bitmap. The avatar image is set straight on the
 * RemoteViews from a file path or from a named built-in resource. The result goes into the 22
 * animation container and is pushed through AppWidgetManager. No state is kept between updates;
 * each onUpdate rebuilds the whole widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig

import unnamed.BackgroundApplier
import unnamed.BaseWidgetAdapter
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetRecord
import unnamed.WidgetResourceHelper
import unnamed.WidgetUtils

class PictureShakeAvatarAdapter(appWidgetId: Int, info: WidgetConfigEntity) : BaseWidgetAdapter(appWidgetId, info, false) {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetProviderInfo: WidgetRecord, info: WidgetConfigEntity) {
        val mBgFrame = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        // If the stored config cannot be parsed, ShakeAvatarConfig.parse(config.code) supplies one
        // for this widget code.
        val config = config.parseConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.parse(config.code)

        val bgFrame = mBgFrame.findViewById<ImageView>(com.lemon.nmbz.R.id.bg)
        // The completion callback invalidates the frame; the configured alpha is then set on the
        // same ImageView before it is turned into a bitmap.
        BackgroundApplier.applyBackground(context, bgFrame, config.backgroundColor) { bgFrame.invalidate() }
        ImageAlphaHelper.setImageAlpha(bgFrame, config.alpha)

        val remoteView = context.createRemoteViews(R.layout.layout_widget_creativity_shake_avatar_22_1)
        // The whole template, not only bgFrame, is turned into a bitmap with the rounding from
        // info.
        remoteView.setImageViewBitmap(com.lemon.nmbz.R.id.bg, WidgetUtils.getRoundedViewBitmap(mBgFrame, info))

        val avatarBean = config.avatar.customAvatarBean
        val ivAvatar = mBgFrame.findViewById<ImageView>(com.lemon.nmbz.R.id.ivAvatar)
        try {
            // filePath wins over resName; a resName with no match in findShakeAvatar leaves the
            // avatar image unset.
            if (avatarBean.filePath.isNotEmpty()) {
                remoteView.setImageViewBitmap(com.lemon.nmbz.R.id.ivAvatar, BitmapFactory.decodeFile(avatarBean.filePath))
            } else if (avatarBean.resName.isNotEmpty()) {
                val picEnum = WidgetResourceHelper.findShakeAvatar(avatarBean.resName)
                if (picEnum != null) {
                    remoteView.setImageViewBitmap(com.lemon.nmbz.R.id.ivAvatar, BitmapFactory.decodeResource(context.resources, picEnum.resId))
                }
            } else {
                ivAvatar.setImageDrawable(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from the branches above replaces the avatar with the bundled head
            // image.
            remoteView.setImageViewResource(com.lemon.nmbz.R.id.ivAvatar, R.mipmap.img_widget_crativity_shake_avatar_head_1)
        }

        remoteView.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, context.createPendingIntent(appWidgetId))
        // The finished view goes into a cleared animation container, which is what gets pushed.
        val animationView = context.createRemoteViews(R.layout.layout_widget_anim_container_22)
        animationView.removeAllViews(R.id.flAnimationContainer)
        animationView.addView(R.id.flAnimationContainer, remoteView)
        appWidgetManager.updateAppWidget(appWidgetId, animationView)
    }
}
