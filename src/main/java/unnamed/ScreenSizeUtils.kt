/*
 * Maps widget size keys to aspect ratios, pixel dimensions from resources, scale factors and
 * display strings. Every key is compared against strings produced by StringDecoder.decode at call
 * time, and in each when the first matching branch wins. getSizeDimensOrDefault layers a square
 * override for three keys on top of getSizeDimens.
 */
package unnamed

import android.content.Context
import android.util.Size
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

/**
 * 屏幕比例尺寸工具类
 */
object ScreenSizeUtils {
    
    /**
     * 根据key获取Size
     */
    fun getSize(key: String): Size {
        // Returns a width:height ratio; for example, the 1:2 branch gives Size(1, 2), a tall
        // shape, and unmatched keys fall back to 1:1.
        when (key) {
            StringDecoder.decode(""), StringDecoder.decode("") ->
                return Size(1, 1)
            StringDecoder.decode("") ->
                return Size(1, 2)
            StringDecoder.decode("") ->
                return Size(2, 1)
            StringDecoder.decode("") ->
                return Size(16, 9)
            else ->
                return Size(1, 1)
        }
    }
    
    /**
     * 根据key获取尺寸维度
     */
    fun getSizeDimens(context: Context, key: String): IntArray {
        // The result is width then height in pixels; the first two branches use the same two
        // resources in swapped order, and unmatched keys get a bkqq by bkqq square.
        return when (key) {
            StringDecoder.decode("") ->
                intArrayOf(context.getDimenPixelSize(R.dimen.bkqq), context.getDimenPixelSize(R.dimen.pkop))
            StringDecoder.decode("") ->
                intArrayOf(context.getDimenPixelSize(R.dimen.pkop), context.getDimenPixelSize(R.dimen.bkqq))
            StringDecoder.decode("") ->
                intArrayOf(context.getDimenPixelSize(R.dimen.httf), context.getDimenPixelSize(R.dimen.htna))
            StringDecoder.decode("") ->
                intArrayOf(context.getDimenPixelSize(R.dimen.httf), context.getDimenPixelSize(R.dimen.ty0s))
            StringDecoder.decode("") ->
                intArrayOf(context.getDimenPixelSize(R.dimen.httf), context.getDimenPixelSize(R.dimen.bk6a))
            else ->
                intArrayOf(context.getDimenPixelSize(R.dimen.bkqq), context.getDimenPixelSize(R.dimen.bkqq))
        }
    }
    
    /**
     * 判断key是否为指定的三种类型之一
     */
    fun isCustomType(key: String): Boolean {
        // StringDecoder.decode runs again on every comparison, and nothing is cached.
        return key == StringDecoder.decode("") || 
               key == StringDecoder.decode("") ||
               key == StringDecoder.decode("")
    }
    
    /**
     * 判断Category是否匹配指定类型
     */
    fun matchesType(item: Category, key: String): Boolean {
        // Two category values both match one key; every other pair matches only on exact equality.
        val itemType = item.category
        return if ((itemType == StringDecoder.decode("") || itemType == StringDecoder.decode("")) && key == StringDecoder.decode("")) {
            true
        } else {
            itemType == key
        }
    }
    
    /**
     * 根据key获取对应字符串
     */
    fun getRatioName(key: String): String {
        // Three keys share the first name, and any unmatched key gets the decoded fallback.
        return when (key) {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }
    
    /**
     * 获取缩放因子（宽度和高度）
     */
    fun getScaleFactors(key: String): FloatArray {
        // Width and height factors are always equal. Four keys get 0.457, so a 300 px side scales
        // to about 137 px. Unmatched keys get 0, which collapses any size scaled by them to zero.
        return when (key) {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
            StringDecoder.decode("") -> floatArrayOf(0.443f, 0.443f)
            StringDecoder.decode("") -> floatArrayOf(0.407f, 0.407f)
            else -> floatArrayOf(0.0f, 0.0f)
        }
    }
    
    /**
     * 根据key获取对应字符串
     */
    fun getCodeName(key: String): String {
        // Follows the same branch shape as getRatioName, with its own decoded results.
        return when (key) {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }
    
    /**
     * 获取尺寸维度（三种指定类型固定返回方形尺寸）
     */
    fun getSizeDimensOrDefault(context: Context, key: String): IntArray {
        // The three keys get a bkqq by bkqq square whatever getSizeDimens would return; other keys
        // are delegated, and unmatched keys end up square there too.
        return if (key == StringDecoder.decode("") || 
                   key == StringDecoder.decode("") || 
                   key == StringDecoder.decode("")) {
            intArrayOf(context.getDimenPixelSize(R.dimen.bkqq), context.getDimenPixelSize(R.dimen.bkqq))
        } else {
            getSizeDimens(context, key)
        }
    }
}
