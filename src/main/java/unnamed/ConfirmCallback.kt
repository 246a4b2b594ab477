/*
 * Listener with a single hook, onConfirm, for an action that was confirmed.
 */
package unnamed

interface ConfirmCallback {
    fun onConfirm()
}
