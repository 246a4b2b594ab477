/*
 * Mutable pair of an optional SessionConfig reference and a boolean flag.
 */
package unnamed

data class ItemState(
    var payloadRef: SessionConfig? = null,
    var flag: Boolean = false,
)
