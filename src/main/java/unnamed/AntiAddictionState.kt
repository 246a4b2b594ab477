package unnamed

/**
 * 防沉迷状态数据类
 */
data class AntiAddictionState(
    val antiAddictionStatus: Int?,  // 防沉迷状态，1 表示已设置
    val authenStatus: Int?         // 实名认证状态，1 表示已实名
) {
    /**
     * 是否已实名认证
     */
    val isAuthenticated: Boolean get() = authenStatus == 1
    
    /**
     * 是否已设置防沉迷
     */
    val isAntiAddictionEnabled: Boolean get() = antiAddictionStatus == 1
}
