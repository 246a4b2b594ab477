package unnamed

/** Hands the decorate permission result to a Callback2: 1 when granted, 0 when not. */
class PermissionCallbackAdapter(private val callback: Callback2<Int>) : DecorateManager.AnimationHelper {
    override fun onGranted() {
        callback.call(1)
    }

    override fun onFailed() {
        callback.call(0)
    }
}
