// Stand-in for XPopup's entry point (com.lxj.xpopup.XPopup), which no registry serves: a Builder that carries the
// show options onto the popup it is given (asCustom) or makes (asLoading).
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private Boolean dismissOnBackPressed;
        private Boolean dismissOnTouchOutside;
        private Boolean hasShadowBg;
        private PopupAnimation popupAnimation;
        private Integer animationDuration;
        private View atView;
        private Integer shadowBgColor;
        private Boolean moveUpToKeyboard;
        private Boolean enableDrag;
        private Boolean autoDismiss;
        private Boolean isDarkTheme;
        private PopupAnimator customAnimator;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean value) {
            dismissOnBackPressed = value;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        public Builder hasShadowBg(Boolean value) {
            hasShadowBg = value;
            return this;
        }

        /**
         * In this stub any animation other than NoAnimation only makes BasePopupView fade the
         * content in over animationDuration, while XPopup itself scales or slides the popup as the
         * value names.
         */
        public Builder popupAnimation(PopupAnimation animation) {
            popupAnimation = animation;
            return this;
        }

        public Builder animationDuration(int duration) {
            animationDuration = duration;
            return this;
        }

        public Builder shadowBgColor(int color) {
            shadowBgColor = color;
            return this;
        }

        public Builder moveUpToKeyboard(Boolean value) {
            moveUpToKeyboard = value;
            return this;
        }

        /**
         * enableDrag and isDarkTheme are only stored on the popup here, while XPopup lets bottom
         * popups be dragged down and gives its built-in popups a dark look.
         */
        public Builder enableDrag(Boolean value) {
            enableDrag = value;
            return this;
        }

        public Builder autoDismiss(Boolean value) {
            autoDismiss = value;
            return this;
        }

        public Builder isDarkTheme(Boolean value) {
            isDarkTheme = value;
            return this;
        }

        public Builder customAnimator(PopupAnimator animator) {
            customAnimator = animator;
            return this;
        }

        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            if (dismissOnBackPressed != null) popup.dismissOnBackPressed = dismissOnBackPressed;
            if (dismissOnTouchOutside != null) popup.dismissOnTouchOutside = dismissOnTouchOutside;
            if (hasShadowBg != null) popup.hasShadowBg = hasShadowBg;
            if (popupAnimation != null) popup.popupAnimation = popupAnimation;
            if (animationDuration != null) popup.animationDuration = animationDuration;
            if (atView != null) popup.atView = atView;
            if (shadowBgColor != null) popup.shadowBgColor = shadowBgColor;
            if (moveUpToKeyboard != null) popup.moveUpToKeyboard = moveUpToKeyboard;
            if (enableDrag != null) popup.enableDrag = enableDrag;
            if (autoDismiss != null) popup.autoDismiss = autoDismiss;
            if (isDarkTheme != null) popup.isDarkTheme = isDarkTheme;
            if (customAnimator != null) popup.customAnimator = customAnimator;
            return popup;
        }

        public LoadingPopupView asLoading(CharSequence title, int bindLayoutId) {
            LoadingPopupView popup = new LoadingPopupView(context, bindLayoutId);
            popup.setTitle(title);
            asCustom(popup);
            return popup;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return asLoading(title, 0);
        }
    }
}
