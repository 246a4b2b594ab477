/*
 * Tracks whether each of three daily prompts has been marked for the current date, using one
 * shared-preferences key per prompt. A save writes a JSON record holding today's formatted date
 * and a true flag under that prompt's key. A check reads the JSON back and compares its date with
 * today's date, formatted the same way. A record left from an earlier day therefore reads as not
 * shown, and it is never cleared.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 每日弹窗存储管理
 */
object DailyPromptStore {
    @JvmField
    val firstKey = StringDecoder.decode("")
    @JvmField
    val secondKey = StringDecoder.decode("")
    @JvmField
    val thirdKey = StringDecoder.decode("")

    // 保存的记录日期为今天时返回其标记，否则返回 false
    private fun isSavedToday(savedInfo: String?): Boolean {
        // An absent key or a blank stored value counts as not shown.
        if (TextUtils.isEmpty(savedInfo)) {
            return false
        }
        val date = GsonUtils.fromJson(savedInfo, PopDate::class.java)
        val current = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())
        Tag.log(StringDecoder.decode("") + date + StringDecoder.decode("") + current)
        // Dates are compared as formatted strings, so the date pattern sets what counts as the
        // same day. Locale.CHINA is used for both the write and the read, so the two strings
        // match.
        if (date.date == current) {
            return date.isPop
        }
        return false
    }

    private fun saveToday(key: String) {
        val current = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())
        val json = GsonUtils.toJson(PopDate(current, true))
        SPUtils.getInstance().put(key, json)
    }

    fun isFirstShownToday(): Boolean {
        val todaySaved = isSavedToday(SPUtils.getInstance().getString(firstKey))
        Tag.log(StringDecoder.decode("") + todaySaved)
        return todaySaved
    }

    fun saveFirstToday() {
        saveToday(firstKey)
    }

    fun saveSecondToday() {
        saveToday(secondKey)
    }

    fun isSecondShownToday(): Boolean {
        return isSavedToday(SPUtils.getInstance().getString(secondKey))
    }

    fun saveThirdToday() {
        saveToday(thirdKey)
    }

    fun isThirdShownToday(): Boolean {
        return isSavedToday(SPUtils.getInstance().getString(thirdKey))
    }
}
