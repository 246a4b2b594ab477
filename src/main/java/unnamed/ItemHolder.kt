/*
 * Holds one nullable MainContract reference that setItem replaces.
 */
package unnamed

class ItemHolder {

    private var item: MainContract? = null

    fun setItem(item: MainContract) {
        this.item = item
    }
}
