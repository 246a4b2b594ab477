/*
 * Parses optional text as an Int after trimming it, so " 42 " gives 42.
 */
package unnamed

object IntParser {
    /** 解析整数，不是整数时返回 null */
    @JvmStatic
    fun parse(text: String?): Int? = text?.trim()?.toIntOrNull()
}
