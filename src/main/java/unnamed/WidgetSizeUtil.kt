/*
 * Derives widget grid sizes from category names. getSize reads the columns and rows, and the
 * pixel, ratio-name and match helpers build on it. Each cell is 80dp per side.
 */
package unnamed

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.SizeUtils

/**
 * 小组件尺寸：分类（category）名里的列数与行数（如 4x2、4_2、42），super_small_h / super_small_v 为自定义尺寸的超级小组件
 */
object WidgetSizeUtil {
    private const val CELL_DP = 80f
    /**
     * Matches a digit 1 to 6, at most one non-digit, then another digit 1 to 6, so "4x2", "4_2"
     * and "42" all give 4 and 2.
     */
    private val SIZE_PATTERN = Regex("([1-6])\\D?([1-6])")

    @JvmStatic
    fun isCustomType(category: String): Boolean =
        category == "super_small_h" || category == "super_small_v"

    /** 列数 x 行数 */
    @JvmStatic
    fun getSize(category: String): Size {
        // When nothing matches, as with "super_small_h", the size falls back to 2 x 2.
        val match = SIZE_PATTERN.find(category) ?: return Size(2, 2)
        return Size(match.groupValues[1].toInt(), match.groupValues[2].toInt())
    }

    /** 像素宽高 */
    @JvmStatic
    fun getSizeDimens(context: Context, category: String): IntArray {
        val size = getSize(category)
        // For example, 4x2 gives 320dp by 160dp, each converted to pixels.
        return intArrayOf(SizeUtils.dp2px(CELL_DP * size.width), SizeUtils.dp2px(CELL_DP * size.height))
    }

    @JvmStatic
    fun getSizeDimensOrDefault(context: Context, category: String): IntArray = getSizeDimens(context, category)

    @JvmStatic
    fun getRatioName(category: String): String {
        val size = getSize(category)
        return "${size.width}x${size.height}"
    }

    @JvmStatic
    fun getCodeName(category: String): String = getRatioName(category)

    /** 事件的分类与页面的分类是否同一尺寸 */
    @JvmStatic
    fun matchesType(event: Category, category: String): Boolean =
        event.category == category || getSize(event.category) == getSize(category)
}
