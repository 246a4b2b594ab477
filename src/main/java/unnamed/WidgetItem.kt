/*
 * A simple holder for one mutable text value.
 */
package unnamed

class WidgetItem(var text: String)
