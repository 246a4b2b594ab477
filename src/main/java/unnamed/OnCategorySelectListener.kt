/*
 * Told the position of the category the user picked.
 */
package unnamed

interface OnCategorySelectListener {
    fun onCategorySelected(position: Int)
}
