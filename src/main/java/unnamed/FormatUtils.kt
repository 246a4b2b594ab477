/*
 * Static helpers that turn byte counts into short size text, parse digit strings into numbers with
 * 0 as the fallback, map day numbers to labels and URL-escape text. getLastDigit is built on
 * parseInt, so parseInt's zero fallback decides its result for bad input.
 */
package unnamed

import android.text.TextUtils
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * 计算类
 */
class FormatUtils {

    companion object {

        /**
         * Below 1024 the bare count is returned with no unit. Above that, units step by 1024 and
         * values are truncated, not rounded.
         */
        fun formatSize(size: Long): String {
            if (size < 1024L) {
                return size.toString()
            }
            val KS: Long = 1024
            val kb = size / KS
            if (kb < 1024L) {
                return kb.toString() + StringDecoder.decode("")
            }
            val remainder = kb % KS
            val mb = kb / KS
            // For example, 1572864 bytes gives kb 1536, remainder 512, mb 1 and a fraction of
            // 512*100/1024 = 50, so the result is "1.50" plus the unit. The larger branch turns mb
            // 1536 into scaled 150, also "1.50".
            val result =
                if (mb < 1024L) {
                    ((mb * 100 / 100).toString() + "."
                            + ((remainder * 100 / KS) % 100).toString().padStart(2, '0')) + StringDecoder.decode("")
                } else {
                    val scaled = mb * 100 / KS
                    ((scaled / 100).toString() + "."
                            + (scaled % 100).toString().padStart(2, '0')) + StringDecoder.decode("")
                }
            return result
        }

        fun parseLong(str: String): Long {
            var value: Long = 0
            try {
                // Empty text, and any text with a non-digit including a leading minus sign, gives
                // 0. Digit text too large for Long throws, and the catch leaves 0.
                value = if (!TextUtils.isEmpty(str) && !TextUtils.isDigitsOnly(str)) 0 else if (!TextUtils.isEmpty(str)) {
                    java.lang.Long.parseLong(str)
                } else {
                    0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return value
        }

        fun parseInt(str: String): Int {
            var value = 0
            try {
                // Same rules as parseLong, but overflow starts past Int's range, so "3000000000"
                // returns 0 here.
                value = if (!TextUtils.isEmpty(str) && !TextUtils.isDigitsOnly(str)) 0 else if (!TextUtils.isEmpty(str)) {
                    Integer.parseInt(str)
                } else {
                    0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return value
        }

        fun getDayName(day: Int?): String {
            // Only 0 through 5 have labels. Null, 6, negatives and larger values give an empty
            // string.
            val str = when (day) {
                null -> {
                    ""
                }
                0 -> {
                    StringDecoder.decode("")
                }
                1 -> {
                    StringDecoder.decode("")
                }
                2 -> {
                    StringDecoder.decode("")
                }
                3 -> {
                    StringDecoder.decode("")
                }
                4 -> {
                    StringDecoder.decode("")
                }
                5 -> {
                    StringDecoder.decode("")
                }
                else ->{
                    ""
                }
            }
            return str
        }

        /** A text made safe as one name (a download's url as its file name), and back. */
        fun encode(str: String): String = URLEncoder.encode(str, "UTF-8")

        /**
         * Reverses encode. URLDecoder also turns '+' into a space and throws
         * IllegalArgumentException on a malformed percent escape.
         */
        fun decode(str: String): String = URLDecoder.decode(str, "UTF-8")

        /**
         * Built on parseInt, so null, empty, non-digit or overflowing text yields 0. "1234" yields
         * 4 and "007" yields 7.
         */
        fun getLastDigit(str: String?) : Int {
            val digits = parseInt(str ?: "").toString()
            val re = digits.substring(digits.length - 1, digits.length).toInt()
            return re
        }
    }

}
