/*
 * Status-change callback whose default does nothing, so overriding it is optional.
 */
package unnamed

interface ViewHost {
    fun onStatusChanged(type: Int) {}
}
