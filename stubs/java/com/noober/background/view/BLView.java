// Stand-in for BackgroundLibrary's BLView (com.noober.background.view), which no registry serves: a View whose
// background comes from its bl_* layout attributes.
package com.noober.background.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class BLView extends View {

    public BLView(Context context) {
        super(context);
    }

    public BLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = BLAttrs.background(context, attrs);
        if (background != null) setBackground(background);
    }
}
