/*
 * Callback for quick-start app clicks. By default it does nothing, so implementers override it as
 * needed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

interface QuickStartAppCallback {

    /**
     * 快速启动的app 点击
     */
    fun onQuickStartAppClick(appBean: QuickStartAppBean) {
    }
}
