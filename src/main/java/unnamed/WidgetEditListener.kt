/*
 * Callback interface for a widget edit panel, covering transparency, colors, border, fonts,
 * titles, sound, quick-start app icons, size and style. Every method has an empty default body,
 * and getQuickStartApps returns null by default. An implementer therefore overrides only the calls
 * its panel uses, and callers must handle a null app list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.ArrayList

interface WidgetEditListener {
    fun setAlpha2(alpha: Int) {
    }

    fun onDismiss() {
    }

    fun onCancel() {
    }

    fun onConfirm() {
    }

    fun onReset() {
    }

    fun onApply() {
    }

    fun setTextColor2(color: ColorBean) {
    }

    fun setBackgroundChoice(color: BackgroundColorChoose) {
    }

    fun setShowBorder(show: Boolean) {
    }

    fun setFontSize(size: Int) {
    }

    /**
     * The default is null rather than an empty list, so callers must check for null before
     * iterating.
     */
    fun getQuickStartApps(): ArrayList<QuickStartAppBean>? {
        return null
    }

    fun addQuickStartApp(appBean: QuickStartAppBean) {
    }

    fun setWidgetTitle(title: String) {
    }

    fun setSubtitle(subtitle: String) {
    }

    fun setShowTitle(show: Boolean) {
    }

    fun setSoundEnabled(enabled: Boolean) {
    }

    fun setIconSize(size: Int) {
    }

    fun setIconColumns(columns: IconColumnNumBean) {
    }

    fun setIconCorner(corner: EditConfig.IconCorner) {
    }

    fun clearApps() {
    }

    fun setSize(length: Int, height: Int) {
    }

    fun bindData(edit: QuickStartAppCallback) {
    }

    /** A theme style was picked in the config panel */
    fun applyStyle(style: WidgetStyle) {
    }
}
