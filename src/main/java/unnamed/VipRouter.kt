/*
 * Chooses which VIP purchase screen to open from the login state and app channel, after first
 * storing the caller's EventHelper in BaseVipActivity.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.nature.FingerTipVipActivity
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

/**
 * 路由工具
 */
object VipRouter {

    fun navigateToVip(activity: Context, eventHelper: EventHelper) {
        // Assigned before any branch so the helper is in place whichever screen opens, including
        // the not-logged-in path.
        BaseVipActivity.eventHelper = eventHelper
        if (AppConfigHelper.isLoggedIn()) {
            // when tests branches top to bottom, so a channel equal to the first value goes to
            // FingerTipVipActivity even if it also appears in the list; unmatched channels fall to
            // NatureGrantVipAct.
            when (AppManager.getChannel()) {
                TextCodec.decode("") -> {
                    FingerTipVipActivity.start(activity)
                }

                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                -> {
                    ARouter.getInstance().build(TextCodec.decode("")).navigation()
                }

                else -> {
                    NatureGrantVipAct.start(activity)
                }
            }
        } else {
            GrantVipAct.start2(activity)
        }
    }
}
