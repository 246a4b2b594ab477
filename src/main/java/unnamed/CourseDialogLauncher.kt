/*
 * Picks a course-video dialog type for the running device's ROM and shows it. Each public method
 * either maps the ROM through an ordered when chain, where the first true check wins, or passes
 * one fixed CourseType. It then hands off to showCourseDialog, which wraps CourseVideoDialog in a
 * DialogFactory dialog with no shadow background. Only the decorate-permission path can end with
 * no type, and in that case it logs instead of showing. The object keeps no state, so its methods
 * can be called in any order.
 */
package unnamed

import unnamed.TextCodec.decode
import android.content.Context

import com.blankj.utilcode.util.RomUtils
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 按机型展示教程弹窗
 */
object CourseDialogLauncher {

    // region 公共方法

    /**
     * 展示新版小组件教程
     * @param context Context
     */
    fun showNewWidgetCourse(context: Context,cancelable: Boolean = false) {
        // Checks run top to bottom and stop at the first match; a ROM none of them recognise falls
        // back to the HW type, so this method always shows a dialog.
        val courseType = when {
            RomUtils.isHuawei() -> CourseType.NEW_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_WIDGET_FOR_XM
            else -> CourseType.NEW_WIDGET_FOR_HW
        }
        showCourseDialog(context, courseType,cancelable)
    }

    /**
     * 展示小组件教程
     * @param context Context
     */
    fun showWidgetCourse(context: Context,cancelable: Boolean = false) {
        // Only vivo gets its own widget course; every other ROM, Huawei and Xiaomi included, gets
        // the generic WIDGET type.
        val courseType = when {
            RomUtils.isVivo() -> CourseType.WIDGET_FOR_VIVO
            else -> CourseType.WIDGET
        }
        showCourseDialog(context, courseType,cancelable)
    }

    /**
     * 展示新版蓝牙配件教程
     * @param context Context
     */
    fun showNewBluetoothCourse(context: Context,cancelable: Boolean = false) {
        // Same ordered mapping as the new widget course: an OPPO device fails the Huawei check and
        // gets NEW_BLUETOOTH_FOR_OPPO, while an unrecognised ROM reuses the HW course.
        val courseType = when {
            RomUtils.isHuawei() -> CourseType.NEW_BLUETOOTH_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_BLUETOOTH_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_BLUETOOTH_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_BLUETOOTH_FOR_XM
            else -> CourseType.NEW_BLUETOOTH_FOR_HW
        }
        showCourseDialog(context, courseType,cancelable)
    }

    /**
     * 展示主题教程
     * @param context Context
     */
    fun showThemeCourse(context: Context,cancelable: Boolean = false) {
        showCourseDialog(context, CourseType.THEME,cancelable)
    }

    /**
     * 展示无障碍权限教程
     * @param context Context
     */
    fun showAccessibleCourse(context: Context,cancelable: Boolean = false) {
        val courseType = when {
            RomUtils.isHuawei() -> CourseType.ACCESSIBLE_FOR_HW
            // This branch compares the ROM info name with a decoded string instead of calling a
            // RomUtils predicate. It sits after the Huawei check, so a device for which isHuawei
            // is true never reaches it.
            decode("") == RomUtils.getRomInfo().name -> CourseType.ACCESSIBLE_FOR_HONOR
            RomUtils.isOppo() -> CourseType.ACCESSIBLE_FOR_OPPO
            RomUtils.isVivo() -> CourseType.ACCESSIBLE_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.ACCESSIBLE_FOR_XM
            else -> CourseType.ACCESSIBLE_FOR_HW
        }
        showCourseDialog(context, courseType,cancelable)
    }

    /**
     * 展示自定义图标教程
     * @param context Context
     */
    fun showCustomIconCourse(context: Context,cancelable: Boolean = false) {
        showCourseDialog(context, CourseType.CUSTOM_ICON,cancelable)
    }

    /**
     * 展示多类壁纸教程
     * @param context Context
     */
    fun showMulticlassWallpaperCourse(context: Context,cancelable: Boolean = false) {
        showCourseDialog(context, CourseType.MULTICLASS_WALLPAPER,cancelable)
    }

    /**
     * 展示装扮权限教程，机型未适配时只记录日志
     * @param context Context
     */
    fun showPermissionCourse(context: Context,cancelable: Boolean = false) {
        // If detectDecorateCourseType returns null, no dialog is shown and only a log line is
        // written. Otherwise the chosen type's url is logged before the dialog is shown.
        detectDecorateCourseType()?.let {
            Tag.log(decode("") + it.url)
            showCourseDialog(context, it,cancelable)
        } ?: Tag.log(decode(""))
    }

    /**
     * 展示推送小组件教程
     * @param context Context
     */
    fun showPushWidgetCourse(context: Context,cancelable: Boolean = false) {
        // Every non-vivo ROM gets the XM push widget course here, not the HW type that the other
        // chains fall back to.
        val courseType = when {
            RomUtils.isVivo() -> CourseType.PUSH_WIDGET_FOR_VIVO
            else -> CourseType.PUSH_WIDGET_FOR_XM
        }
        showCourseDialog(context, courseType,cancelable)
    }

    /**
     * 展示新版超级小组件教程
     * @param context Context
     */
    fun showNewSuperWidgetCourse(context: Context,cancelable: Boolean = false) {
        // Same order as the other new-style chains: Huawei, OPPO, vivo, Xiaomi, then the HW
        // fallback.
        val courseType = when {
            RomUtils.isHuawei() -> CourseType.NEW_SUPER_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_SUPER_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_SUPER_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_SUPER_WIDGET_FOR_XM
            else -> CourseType.NEW_SUPER_WIDGET_FOR_HW
        }
        showCourseDialog(context, courseType,cancelable)
    }

    /**
     * 展示文字锁屏教程
     * @param context Context
     */
    fun showTextLockCourse(context: Context,cancelable: Boolean = false) {
        showCourseDialog(context, CourseType.TEXT_LOCK,cancelable)
    }

    /**
     * 展示综合教程
     * @param context Context
     */
    fun showAssortedCourse(context: Context,cancelable: Boolean = false) {
        showCourseDialog(context, CourseType.ASSORTED,cancelable)
    }

    /**
     * 展示悬浮窗教程
     * @param context Context
     */
    fun showFloatCourse(context: Context,cancelable: Boolean = false) {
        val courseType = when {
            RomUtils.isHuawei() -> CourseType.FLOAT_FOR_HW
            // Same name comparison as the accessibility course, placed in the same spot after the
            // Huawei check.
            decode("") == RomUtils.getRomInfo().name -> CourseType.FLOAT_FOR_HONOR
            RomUtils.isOppo() -> CourseType.FLOAT_FOR_OPPO
            RomUtils.isVivo() -> CourseType.FLOAT_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.FLOAT_FOR_XM
            else -> CourseType.FLOAT_FOR_HW
        }
        showCourseDialog(context, courseType,cancelable)
    }

    // endregion

    // region 功能方法
    /**
     * 按机型获取装扮权限教程类型，未适配的机型返回 null
     */
    private fun detectDecorateCourseType(): CourseType? {
        // Unlike the other mappings, this has no fallback and returns null for an unmatched ROM,
        // so showPermissionCourse can skip the dialog.
        return when {
            RomUtils.isHuawei() -> CourseType.PERMISSION_FOR_DECORATE_HW
            decode("") == RomUtils.getRomInfo().name -> CourseType.PERMISSION_FOR_DECORATE_HONOR
            RomUtils.isOppo() -> CourseType.PERMISSION_FOR_DECORATE_OPPO
            RomUtils.isVivo() -> CourseType.PERMISSION_FOR_DECORATE_VIVO
            RomUtils.isXiaomi() -> CourseType.PERMISSION_FOR_DECORATE_XM
            else -> null
        }
    }

    /**
     * 展示课程视频弹窗
     */
    private fun showCourseDialog(context: Context, course: CourseType,cancelable: Boolean) {
        // The shadow background is always off here. cancelable is passed through unchanged from
        // the public method, and every public method defaults it to false.
        DialogFactory.DialogBuilder(context)
            .hasShadowBackground(false)
            .setCancelable(cancelable)
            .asCustom(CourseVideoDialog(context, course))
            .show()
    }
    // endregion
}
