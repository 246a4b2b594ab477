package unnamed

/**
 * 记录位置信息
 */
data class Position(var position: Int = 0)
