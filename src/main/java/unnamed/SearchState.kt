package unnamed

/**
 * 搜索时两个结果列表的状态：-1 未返回，0 无数据，1 有数据
 */
class SearchState {
    var firstState = -1
    var secondState = -1

    fun reset() {
        firstState = -1
        secondState = -1
    }
}
