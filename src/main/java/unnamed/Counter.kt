package unnamed

/**
 * 计数器
 */
data class Counter(var count: Int)
