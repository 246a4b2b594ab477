/*
 * Wraps a view's margin layout params so width, height and each margin can be read and changed.
 * Every setter writes the params back with setLayoutParams, so the view lays out again. The
 * constructor casts the view's current params, so they must already be MarginLayoutParams. Under a
 * LinearLayout it also forces start gravity.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ViewMarginHelper {

    /**
     * This is the view's own params object, mutated in place, so the getters also see changes made
     * by other code through the same object.
     */
    private final ViewGroup.MarginLayoutParams layoutParams;

    private final View view;

    public ViewMarginHelper(View v) {
        this.view = v;
        layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.START;
        }
    }

    public int getHeight() {
        return layoutParams.height;
    }

    public int getWidth() {
        return layoutParams.width;
    }

    public int getRightMargin() {
        return layoutParams.rightMargin;
    }

    public void setBottomMargin(int bottom) {
        layoutParams.bottomMargin = bottom;
        // Reassigning the params is what makes the view request a new layout; only mutating the
        // field would not.
        view.setLayoutParams(layoutParams);
    }

    public void setRightMargin(int right) {
        layoutParams.rightMargin = right;
        view.setLayoutParams(layoutParams);
    }

    public void setWidth(float w) {
        // Fractional sizes are rounded to the nearest pixel, e.g. 10.5f becomes 11 and 10.4f
        // becomes 10.
        layoutParams.width = Math.round(w);
        view.setLayoutParams(layoutParams);
    }

    public int getLeftMargin() {
        return layoutParams.leftMargin;
    }

    public void setLeftMargin(int left) {
        layoutParams.leftMargin = left;
        view.setLayoutParams(layoutParams);
    }

    public void setHeight(float h) {
        layoutParams.height = Math.round(h);
        view.setLayoutParams(layoutParams);
    }

    public int getBottomMargin() {
        return layoutParams.bottomMargin;
    }

    public int getTopMargin() {
        return layoutParams.topMargin;
    }

    public void setTopMargin(int top) {
        layoutParams.topMargin = top;
        view.setLayoutParams(layoutParams);
    }
}
