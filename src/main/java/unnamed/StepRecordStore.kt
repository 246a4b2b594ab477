/*
 * Keeps a single step record in SPUtils preferences as a date string and a count joined by
 * SEPARATOR. saveStepRecord overwrites it, and getTodayStepCount reads it back.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Saves and reads today's steps.
 */
object StepRecordStore {

    private val PREFS_NAME: String = TextCodec.decode("")

    private val KEY_STEP_RECORD: String = TextCodec.decode("")

    // 分隔符
    private val SEPARATOR: String = TextCodec.decode("")

    @JvmStatic
    fun getTodayStepCount(): Int {
        val pattern: String = TextCodec.decode("")
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        val string = SPUtils.getInstance(PREFS_NAME).getString(KEY_STEP_RECORD)
        if (string == null) {
            return 0
        }
        val split: List<String> = string.split(SEPARATOR)
        // A record that is missing, has fewer than two parts, is not dated today under the
        // pattern, or has an unparseable count yields 0.
        if (split.size >= 2) {
            val str = split[0]
            val str2 = split[1]
            if (TimeUtils.isToday(str, simpleDateFormat)) {
                val parseInt = IntParser.parse(str2)
                return parseInt ?: 0
            }
        }
        return 0
    }

    @JvmStatic
    fun saveStepRecord(str: String, i: Int) {
        SPUtils.getInstance(PREFS_NAME).put(KEY_STEP_RECORD, str + SEPARATOR + i)
    }
}
