/*
 * Mutable holder for a single URL string, which cannot be null.
 */
package unnamed

data class UrlHolder(
    var url: String
)
