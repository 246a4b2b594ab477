package unnamed

/**
 * 分步骤执行的流程：准备 -> 加载 -> 应用 -> 执行
 */
interface PipelineStep {
    fun prepare()
    fun load()
    fun apply()
    fun finish()

    /** 按顺序依次调用各步骤 */
    fun execute() {
        prepare()
        load()
        apply()
        finish()
    }
}
