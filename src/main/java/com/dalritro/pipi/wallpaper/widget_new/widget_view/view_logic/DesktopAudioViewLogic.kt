/*
 * Applies a DesktopAudioConfig to a desktop-audio widget view: the background image and its alpha,
 * the avatar with its caption, and the colour of every text view. It keeps no state of its own.
 * Each method finds its views by id under the given root, so calls can come in any order and be
 * repeated.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import unnamed.BackgroundApplier
import unnamed.DesktopAudioEffectManager
import unnamed.ImageAlphaHelper
import unnamed.TextColorHelper
import unnamed.WidgetUtils

class DesktopAudioViewLogic {


    fun updateBackgroundAlpha(root: View, context: Context, current: DesktopAudioConfig) {
        val imageView = root.findViewById<ImageView>(R.id.ivBg)
        ImageAlphaHelper.setImageAlpha(imageView, current.alpha)
    }

    fun updateAvatar(root: View, current: DesktopAudioConfig) {
        val fl = root.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val iv = root.findViewById<ImageView>(R.id.ivAvatar)
        val tv = root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvComponentText)
        
        // Shown again on every call, so a frame hidden by an earlier -1 avatar reappears when the
        // type changes.
        fl.visibility = View.VISIBLE

        val avatar = current.desktopAudio.avatar
        // -1 hides the frame, 0 loads a file path, and 2 looks up a bundled avatar by resName. 1
        // tries the file path first, then resName, and otherwise clears the image. Other values
        // leave the image untouched.
        when(avatar.itemType) {
            -1 -> { fl.visibility = View.GONE }
            0 -> {
                WidgetUtils.loadImageIntoView(avatar.filePath, iv)
            }
            1 -> {
                if (avatar.filePath.isNotEmpty()) {
                    WidgetUtils.loadImageIntoView(avatar.filePath, iv)
                } else if (avatar.resName.isNotEmpty()){
                    val avatarBean = DesktopAudioEffectManager.findDesktopAudioAvatar(avatar.resName)
                    // An unknown resName leaves whatever image was shown before.
                    if (avatarBean != null) {
                        iv.setImageResource(avatarBean.resId)
                    }
                } else {
                    iv.setImageDrawable(null)
                }
            }
            2 -> {
                val avatarBean = DesktopAudioEffectManager.findDesktopAudioAvatar(avatar.resName)
                if (avatarBean != null) {
                    iv.setImageResource(avatarBean.resId)
                }
            }
        }
        // Set for every item type, including a hidden avatar.
        tv.text = current.desktopAudio.componentText
    }

    fun updateTextColors(root: View, context: Context, config: DesktopAudioConfig) {
        // A fresh list on each call, so text views added since the last call are included.
        val textViews = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(root, textViews)
        textViews.forEach { textView ->
            TextColorHelper.applyTextColor(textView, config.textColor) { textView.setTextColor(config.textColor.color) }

        }
    }

    fun updateBackground(root: View, context: Context, widget: DesktopAudioConfig, config: DesktopAudioConfig) {
        val imageView = root.findViewById<ImageView>(R.id.ivBg)
        // The colour comes from widget while the alpha in the lambda comes from config, and these
        // may be different objects.
        BackgroundApplier.applyBackground(context, imageView, widget.backgroundColor) {
            ImageAlphaHelper.setImageAlpha(imageView, config.alpha)
        }
    }
}
