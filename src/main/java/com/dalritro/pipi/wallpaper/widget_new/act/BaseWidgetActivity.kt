/*
 * Base activity for widget screens. It stores type, title and group from the launching intent and
 * shares the extra key names that callers use to build such intents. Extras are read in
 * initObservers and again on every onNewIntent, so the fields follow the latest intent. It also
 * sets the corner icon of an AddWidgetButton from the user's membership state and the widget's
 * vipStatus.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton

import unnamed.AppConfigHelper
import unnamed.TextCodec

abstract class BaseWidgetActivity: BaseActivity() {
    /**
     * These stay empty until readExtras runs.
     */
    var title = ""
    var type = ""
    var group = ""
    companion object {
        @JvmField
        val titleKey = TextCodec.decode("")
        @JvmField
        val typeKey = TextCodec.decode("")
        @JvmField
        val groupKey = TextCodec.decode("")
        @JvmField
        val widgetIdKey = TextCodec.decode("")
        @JvmField
        val sizeKey = TextCodec.decode("")
        @JvmField
        val packageKey = TextCodec.decode("")
        @JvmField
        val urlKey = TextCodec.decode("")
        @JvmField
        val styleKey = TextCodec.decode("")
        @JvmField
        val extraKey = TextCodec.decode("")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        readExtras(intent)
    }

    /**
     * Subclasses override this to give a type when the intent carries none.
     */
    open fun getDefaultType() = ""

    fun readExtras(intent: Intent) {
        // A missing extra becomes the default or an empty string, so these fields are never null.
        type = intent.getStringExtra(typeKey) ?: getDefaultType()
        title = intent.getStringExtra(titleKey) ?: ""
        group = intent.getStringExtra(groupKey) ?: ""
    }

    // 根据插件的会员状态显示按钮角标
    fun updateWidgetButton(bean: WidgetInfoBean, button: AddWidgetButton) {
        // The first matching check wins. Example: vipStatus 0 with NewAppWidgetManager disabled
        // skips the play branch, fails the vipStatus 1 test and hides the icon.
        if (AppConfigHelper.isAnyVipType()) {
            button.setIconVisible(View.GONE)
            return
        }
        if (NewAppWidgetManager.isEnabled() && bean.vipStatus == 0) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_play_widget_detail)
            return
        }
        if (bean.vipStatus == 1 && !AppConfigHelper.isPremiumUser()) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            button.setIconVisible(View.GONE)
        }
    }

    override fun initObservers() {
        super.initObservers()
        // getIntent here is the intent that created the activity; later intents arrive only
        // through onNewIntent.
        readExtras(intent)
    }
}
