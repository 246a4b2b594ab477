/*
 * Maps a widget code to its IslandPetEnum constant by scanning every constant.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/**
 * 通过桌面组件编码获取岛宠类型
 * @param widgetCode 桌面组件编码
 * @return 对应的岛宠类型枚举，未找到则返回Null
 */
object IslandPetLookup {
fun findByWidgetCode(widgetCode: String): IslandPetEnum {
    for (enum in IslandPetEnum.values()) {
        // First match wins, so duplicate codes resolve to the earliest-declared constant.
        if (enum.widgetCode == widgetCode) {
            return enum
        }
    }
    return IslandPetEnum.Null
}
}
