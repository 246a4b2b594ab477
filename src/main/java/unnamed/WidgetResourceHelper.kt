/*
 * Resolves drawable resources for widgets: it finds shake-avatar entries by resource name and
 * picks picture-border images. getBorderResId chooses either a default tied to the widget code or
 * a size-specific drawable from PictureBorderEnum. applyPictureBorder then sets that image or
 * clears it. getDefaultPictureResId reports no match as 0, and getBorderResId turns that into -1,
 * so callers of the border methods check for one sentinel.
 */
package unnamed

import android.widget.ImageView
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

/**
 * 小组件资源管理工具类
 * 统一处理抖动头像和图片边框等资源的查找、匹配和应用逻辑
 */
object WidgetResourceHelper {
    
    /**
     * 根据资源名称查找抖动头像枚举
     * @param resName 抖动头像资源名称
     * @return 找到的ShakeAvatarEnum，未找到时返回null
     */
    fun findShakeAvatar(resName: String): ShakeAvatarEnum? {
        // Scans every enum entry in order; if two entries share a resName, the first one wins.
        return ShakeAvatarEnum.values().find { it.resName == resName }
    }
    
    /**
     * 应用图片边框到ImageView
     * 根据配置和边框名称，设置对应的边框资源
     * @param imageView 要设置边框的ImageView
     * @param config 小组件配置实体
     * @param borderName 边框名称
     */
    fun applyPictureBorder(imageView: ImageView, config: WidgetConfigEntity, borderName: String) {
        val resId = getBorderResId(config, borderName)
        // Clearing the drawable keeps an earlier border from staying on screen when no border
        // resolves.
        if (resId == -1) {
            imageView.setImageDrawable(null)
        } else {
            imageView.setImageResource(resId)
        }
    }
    
    /**
     * 获取边框资源ID
     * 当borderName与特定值相等时使用小组件默认资源，否则从枚举中查找
     * @param config 小组件配置实体
     * @param borderName 边框名称
     * @return 边框资源ID，未找到时返回-1
     */
    fun getBorderResId(config: WidgetConfigEntity, borderName: String): Int {
        // Names equal to this decoded key skip the enum and go straight to the default for the
        // widget code.
        return if (borderName == StringDecoder.decode("")) {
            val resId = getDefaultPictureResId(config.code)
            // Maps the 0 from getDefaultPictureResId to -1, so the default path and the enum path
            // report failure the same way.
            if (resId == 0) -1 else resId
        } else {
            // Takes the first enum entry whose borderName matches exactly.
            val border = PictureBorderEnum.values().find { it.borderName == borderName }
            if (border != null) {
                // 根据配置大小ID确定使用哪个资源
                when (config.category) {
                    // The category decides the size variant: two decoded category keys select the
                    // medium and large drawables, and any other category, including an unexpected
                    // one, gets the small drawable.
                    StringDecoder.decode("") -> border.mediumResId
                    StringDecoder.decode("") -> border.largeResId
                    else -> border.smallResId
                }
            } else {
                // An unknown border name falls back to the code default, the same way as the
                // special key; for example, an unlisted name on Picture_Film_44 gets that code's
                // default frame.
                val resId = getDefaultPictureResId(config.code)
                if (resId == 0) -1 else resId
            }
        }
    }
    
    /**
     * 获取默认图片边框资源ID
     * 根据小组件编码返回对应的默认边框资源
     * @param code 小组件编码
     * @return 默认资源ID，未找到时返回0
     */
    fun getDefaultPictureResId(code: String): Int {
        // Size is built into the code here rather than read from the category, so
        // Picture_Loving_Couple_22 and _44 map to different resources; any code not listed,
        // including every non-picture widget, gets 0.
        return when (code) {
            WidgetType.Picture_Loving_Couple_22.code -> R.mipmap.uiyk2d
            WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.uiiqna
            WidgetType.Picture_Polaroid_44.code -> R.mipmap.ui9kop
            WidgetType.Picture_Film_44.code -> R.mipmap.uiiqgg
            WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.ui9k7r
            WidgetType.Picture_National_Day_44.code -> R.mipmap.ui9kzg
            WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.ui9k4p
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code -> R.mipmap.uiiqqq
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.uiiqfr
            WidgetType.Picture_Christmas_Tassel_22.code -> R.mipmap.uiiqkn
            WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.uiiqma
            WidgetType.Picture_Christmas_Cute_22.code -> R.mipmap.uiiqrh
            WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.uiiqd3
            WidgetType.Picture_Christmas_Boy_22.code -> R.mipmap.uiiq16
            WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.uiiq7r
            WidgetType.Picture_Christmas_Photos_Frame_22.code -> R.mipmap.uiiqh0
            WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.uiiq0s
            else -> 0
        }
    }
}
