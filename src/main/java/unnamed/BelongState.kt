package unnamed

/**
 * 归属状态模型
 *
 * @property belongType 归属类型标识（整数，默认0）
 * @property hasData 是否有有效的归属数据，默认false
 */
data class BelongState(
    /** 归属类型标识 */
    var belongType: Int = 0,
    /** 是否有有效归属数据 */
    var hasData: Boolean = false
)
