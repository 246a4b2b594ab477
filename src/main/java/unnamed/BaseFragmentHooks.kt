/*
 * Collects lifecycle, loading, message and title callbacks as open methods with empty bodies, so a
 * subclass overrides only the ones it needs; nothing here calls them or keeps state.
 */
package unnamed

import android.view.ViewGroup

/**
 * 回调钩子汇总，默认均为空实现，子类按需重写。
 */
abstract class BaseFragmentHooks {

    open fun bindContainer(containerView: ViewGroup? = null) {}

    open fun onLoad() {}

    open fun onRefresh() {}

    open fun onFinish() {}

    open fun onMessage(event: AdSlotInfo) {}

    open fun onStart() {}

    open fun onStop() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onDetach() {}

    open fun setTitle(title: String) {}

}
