/*
 * Holds an operation's outcome: a success flag, true by default, and an integer type.
 */
package unnamed

data class ChangeResult(
    /**是否操作成功*/
    var isChangeSuccessful: Boolean = true,
    var type: Int = 0
)
