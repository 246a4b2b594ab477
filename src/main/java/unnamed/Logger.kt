/*
 * Every message goes to AppLogger at info level; callers cannot choose another level.
 */
package unnamed

/**
 * 小组件模块的日志入口，写入 AppLogger
 */
object Logger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        AppLogger.info(tag, msg)
    }
}
