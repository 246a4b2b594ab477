/*
 * Lifecycle callbacks with empty defaults, so subclasses override only the ones they need.
 */
package unnamed

abstract class LifecycleAdapter {
    open fun onCreate(c: AdSlot2) {}
    open fun onStart(c: AdSlot2) {}
    open fun onResume(c: AdSlot2) {}
    open fun onPause(c: AdSlot2) {}
    open fun onStop(c: AdSlot2) {}
    open fun onDestroy(c: AdSlot2) {}
}
