package unnamed

abstract class LifecycleAdapter {
    open fun onCreate(c: AdRequest2) {}
    open fun onStart(c: AdRequest2) {}
    open fun onResume(c: AdRequest2) {}
    open fun onPause(c: AdRequest2) {}
    open fun onStop(c: AdRequest2) {}
    open fun onDestroy(c: AdRequest2) {}
}
