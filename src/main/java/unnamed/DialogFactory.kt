/*
 * Each DialogBuilder wraps one XPopup.Builder, and every option method forwards to it and returns
 * this DialogBuilder for chaining. setDialog and asCustom hand the popup to that builder, which
 * applies the options gathered so far. So options set afterwards do not reach a popup already
 * passed.
 */
package unnamed

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.lxj.xpopup.enums.PopupAnimation

/** Builds the app's popups on XPopup: the options first, then the popup, which is shown with show(). */
object DialogFactory {

    open class DialogBuilder(context: Context) {
        /**
         * All option methods write into this single builder, so every popup built from one
         * DialogBuilder shares the same options.
         */
        private val builder = XPopup.Builder(context)

        /** Whether back press and a touch outside close the popup. */
        fun setCancelable(cancelable: Boolean) = apply { builder.dismissOnBackPressed(cancelable).dismissOnTouchOutside(cancelable) }
        fun dismissOnBackPressed(dismiss: Boolean) = apply { builder.dismissOnBackPressed(dismiss) }
        fun dismissOnTouchOutside(dismiss: Boolean) = apply { builder.dismissOnTouchOutside(dismiss) }
        fun autoDismiss(dismiss: Boolean) = apply { builder.autoDismiss(dismiss) }
        fun hasShadowBackground(shadow: Boolean) = apply { builder.hasShadowBg(shadow) }
        fun shadowBgColor(color: Int) = apply { builder.shadowBgColor(color) }
        fun enableDrag(enable: Boolean) = apply { builder.enableDrag(enable) }
        fun moveUpToKeyboard(move: Boolean) = apply { builder.moveUpToKeyboard(move) }
        fun animationDuration(duration: Int) = apply { builder.animationDuration(duration) }
        fun popupAnimation(animation: PopupAnimation) = apply { builder.popupAnimation(animation) }
        fun customAnimator(animator: PopupAnimator) = apply { builder.customAnimator(animator) }
        fun isDarkTheme(dark: Boolean) = apply { builder.isDarkTheme(dark) }

        /**
         * Bypasses setDialog: XPopup builds the loading popup itself from the same options.
         */
        fun asLoading(title: CharSequence, layoutId: Int): LoadingPopupView = builder.asLoading(title, layoutId)

        /** Applies the options to the popup; show() it. */
        fun <T : BasePopupView> setDialog(popup: T): T {
            // The builder's own return value is dropped; the caller's popup instance comes back
            // with its exact type.
            builder.asCustom(popup)
            return popup
        }

        fun <T : BasePopupView> asCustom(popup: T): T = setDialog(popup)
    }

    /**
     * Adds nothing to DialogBuilder; it is a second name for it.
     */
    class Builder(context: Context) : DialogBuilder(context)
}
