/*
 * Keeps a per-key daily counter in SPUtils storage as a JSON PopRecord holding a date string and a
 * count. Both methods format the current date with the same decoded pattern, so a stored count
 * only applies while that formatted date still matches.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PopCountStore {

    @JvmField
    val defaultString: String = TextCodec.decode("")

    fun getTodayPopCount(key: String): Int {
        val data = SPUtils.getInstance().getString(key)
        if (TextUtils.isEmpty(data)) {
            return 0
        }
        val record = GsonUtils.fromJson(data, PopRecord::class.java)
        val today = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA).format(Date())
        Tag.log(TextCodec.decode("") + record + TextCodec.decode("") + today)
        // A record from another date reads as 0 and is left unchanged.
        return if (record.date == today) record.popCount else 0
    }

    fun recordPop(key: String) {
        val data = SPUtils.getInstance().getString(key)
        val today = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA).format(Date())
        val record: PopRecord? = if (TextUtils.isEmpty(data)) PopRecord(today, 1)
        else GsonUtils.fromJson<PopRecord>(data, PopRecord::class.java)?.apply {
            Tag.log(TextCodec.decode("") + this + TextCodec.decode("") + today)
            // Same date increments the count; a new date restarts it at 1, and a null parse result
            // starts a fresh record.
            if (date == today) ++popCount else {
                date = today
                popCount = 1
            }
        } ?: PopRecord(today, 1)

        SPUtils.getInstance().put(key, GsonUtils.toJson(record))
    }

    data class PopRecord(
        var date: String = "", // 弹窗的日期
        var popCount: Int = 0, // 次数
    )

}
