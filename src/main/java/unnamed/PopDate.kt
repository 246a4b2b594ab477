/*
 * Mutable record pairing a date string with an isPop flag.
 */
package unnamed

data class PopDate(
    var date : String = "",
    var isPop : Boolean = false,
)
