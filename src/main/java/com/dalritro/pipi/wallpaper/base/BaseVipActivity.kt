/*
 * Base for VIP screens that keeps the page source in a companion-level eventHelper shared by every
 * instance. Back presses and VIP closes post EventBus events depending on fromPage, and onDestroy
 * clears the helper.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.NewUserGiftHelper
import unnamed.PageSource
import unnamed.TextCodec
import unnamed.TextHolder
import unnamed.VipHost

abstract class BaseVipActivity : BaseActivity(), VipHost {
    companion object {
        var eventHelper: EventHelper? = null
    }

    override fun onBackPressed() {
        if (eventHelper?.fromPage == PageTag.TRANSPARENT.des) {
            EventBus.getDefault().post(PageSource(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // eventHelper lives in the companion, so clearing it here also clears it for any other
        // live BaseVipActivity.
        eventHelper = null
    }

    override fun onVipClose(type: Int) {
        NewUserGiftHelper.reset()
        WallPaperModuleHelper.popupRef?.get()?.dismiss()
        if (eventHelper?.fromPage == TextCodec.decode("")) {
            EventBus.getDefault().post(TextHolder())
        }

        finish()
    }
}
