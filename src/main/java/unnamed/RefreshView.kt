/*
 * Extends ValueCallback2, so an implementation must also provide that interface's members.
 */
package unnamed

/** 提交(反馈、关注)成功后刷新 */
interface RefreshView : ValueCallback2 {
    fun onPostSuccess()
}
