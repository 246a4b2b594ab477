/*
 * Data class holding one mutable text field, compared and copied by value.
 */
package unnamed

data class PageSource(
    var fromPageDes: String
)
