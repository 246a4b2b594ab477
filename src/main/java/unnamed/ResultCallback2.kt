package unnamed

/**
 * 结果回调接口
 */
interface ResultCallback2 {
    /**
     * 成功回调
     * @param data 可选的结果数据
     */
    fun onSuccess(data: Any? = null)

    /**
     * 失败回调
     */
    fun onFailed()
}
