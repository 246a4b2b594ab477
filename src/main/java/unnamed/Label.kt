package unnamed

/**
 * 通用标签项
 *
 * @property tag 标签文本内容，默认空字符串
 */
data class Label(
    /** 标签文本内容 */
    var tag: String = "")
