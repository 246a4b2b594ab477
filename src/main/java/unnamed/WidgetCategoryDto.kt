package unnamed

import androidx.annotation.Keep

/** 小组件分类（服务端）：checkStatus 为 1 时默认选中 */
@Keep
data class WidgetCategoryDto(
    val categoryCode: String? = null,
    val categoryName: String? = null,
    val checkStatus: Int? = null
)
