/*
 * Immutable pair of a source string and a widget code.
 */
package unnamed

data class WidgetSource(
    val source: String,
    val widgetCode: String
)
