/*
 * Data class whose defaults allow ResourceItem(): null target, empty name, position 0.
 */
package unnamed

data class ResourceItem(
    var target: ExecInfo? = null,
    var name: String = "",
    var position: Int = 0
)
