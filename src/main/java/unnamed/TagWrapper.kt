package unnamed

/**
 * 保存一个标签字符串的数据类
 */
data class TagWrapper(var tag: String = "")
