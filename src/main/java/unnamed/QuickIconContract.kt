package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** The custom quick-icon page, told when an icon slot is changed or cleared. */
interface QuickIconContract {
    fun updateBean(position: Int, bean: CustomizeQuickBean)

    fun clearItem(position: Int)
}
