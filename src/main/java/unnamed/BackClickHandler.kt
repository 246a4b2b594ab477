/*
 * Turns back presses on an activity into a CLOSE report passed to the caller's callback, debounced
 * through DebouncingUtils over a one-second window.
 */
package unnamed

import android.app.Activity

import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/**
 * 页面的退出事件处理器
 */
class BackClickHandler(
    var activity: Activity
) {

    private var clicked = false
    /**
     * Key under which DebouncingUtils records the time of the last accepted press.
     */
    private var debounceKey = StringCodec.decode("")

    fun markClicked() {
        clicked = true
    }

    fun handleBackClick(
        helper: EventHelper?,
        reportBusiness: (Detain4ClickBackScene) -> Unit
    ) {
        // reports CLOSE at most once per second
        if (DebouncingUtils.isValid(debounceKey, 1000)) {
            reportBusiness.invoke(Detain4ClickBackScene.CLOSE)
        }
    }
}
