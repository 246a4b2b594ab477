/*
 * A view callback with one method that takes the new level as an Int.
 */
package unnamed

/** 头像列表，解锁等级变化时被通知 */
interface AvatarListView {
    fun onLevelChanged(level: Int)
}
