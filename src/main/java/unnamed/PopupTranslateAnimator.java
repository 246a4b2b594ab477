/*
 * Moves the target view between its recorded translation and a position just past one edge of its
 * parent, the edge picked by the PopupAnimation value; any other value leaves the view untouched.
 * initAnimator saves the current translation and then places the view past that edge. animateShow
 * animates to the off-edge offset computed from current layout, and animateDismiss animates back
 * to the saved translation. All offsets read the view's bounds and the parent's measured size, so
 * they need a laid-out view whose parent is a View.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupTranslateAnimator extends BaseViewAnimator {

    /**
     * The translation the view had before initAnimator moved it; animateDismiss returns to these
     * values.
     */
    public float initialTranslationX, initialTranslationY;
    public float targetTranslationX, targetTranslationY;
    /**
     * While false, each initAnimator call records the start position again from the view's current
     * translation.
     */
    public boolean initialized = false;

    public PopupTranslateAnimator(View target, int d, PopupAnimation animation) {
        super(target, d, animation);
    }

    @Override
    public void initAnimator() {
        if(!initialized){
            // Saved before translateOutOfView, because that call overwrites the view's
            // translation.
            initialTranslationX = target.getTranslationX();
            initialTranslationY = target.getTranslationY();
            translateOutOfView();
            targetTranslationX = target.getTranslationX();
            targetTranslationY = target.getTranslationY();
        }
    }
    
    @Override
    public void animateShow() {
        if(isShowing) return;
        ViewPropertyAnimator animator = null;
        switch (animation) {
            case TranslateFromLeft:
                // Example: a view whose right edge is at 300 px gets translationX -300, which puts
                // that edge on the parent's left edge.
                targetTranslationX = -target.getRight();
                animator = target.animate().translationX(targetTranslationX);
                break;
            case TranslateFromTop:
                targetTranslationY = -target.getBottom();
                animator = target.animate().translationY(targetTranslationY);
                break;
            case TranslateFromRight:
                // Example: parent width 1080 and view left 100 give 980, moving the view's left
                // edge onto the parent's right edge.
                targetTranslationX = ((View) target.getParent()).getMeasuredWidth() - target.getLeft();
                animator = target.animate().translationX(targetTranslationX);
                break;
            case TranslateFromBottom:
                targetTranslationY = ((View) target.getParent()).getMeasuredHeight() - target.getTop();
                animator = target.animate().translationY(targetTranslationY);
                break;
        }
        if (animator != null) {
            // Runs for 80% of the duration, e.g. 300 ms becomes 240 ms; the cast drops any
            // fraction.
            observeAnimator(animator.setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration((long)(duration*0.8)).withLayer()).start();
        }
    }

    @Override
    public void animateDismiss() {
        ViewPropertyAnimator animator = null;
        // Only the axis matters when returning, so left and right share the X reset and top and
        // bottom share the Y reset.
        switch (animation){
            case TranslateFromLeft:
            case TranslateFromRight:
                animator = target.animate().translationX(initialTranslationX);
                break;
            case TranslateFromTop:
            case TranslateFromBottom:
                animator = target.animate().translationY(initialTranslationY);
                break;
        }
        if (animator != null) {
            animator.setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(duration).withLayer().start();
        }
    }

    /**
     * Uses the same offsets as animateShow but applies them instantly, with no animation.
     */
    private void translateOutOfView() {
        switch (animation){
            case TranslateFromLeft:
                target.setTranslationX(-target.getRight());
                break;
            case TranslateFromTop:
                target.setTranslationY(-target.getBottom());
                break;
            case TranslateFromRight:
                target.setTranslationX(((View) target.getParent()).getMeasuredWidth() - target.getLeft());
                break;
            case TranslateFromBottom:
                target.setTranslationY(((View) target.getParent()).getMeasuredHeight() - target.getTop());
                break;
        }
    }
}
