/*
 * A view contract with one error callback; its code defaults to 0 when left out.
 */
package unnamed

interface BaseView {
    fun onLoadError(code: Int = 0)
}
