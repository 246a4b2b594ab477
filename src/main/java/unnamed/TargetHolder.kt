/*
 * Mutable holder for an optional ExecInfo target, null until set.
 */
package unnamed

data class TargetHolder(
    var target: ExecInfo? = null
)
