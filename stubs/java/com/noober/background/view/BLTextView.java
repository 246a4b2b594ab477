// Stand-in for BackgroundLibrary's BLTextView (com.noober.background.view), which no registry serves: a TextView
// whose background comes from its bl_* layout attributes.
package com.noober.background.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BLTextView extends AppCompatTextView {

    public BLTextView(Context context) {
        super(context);
    }

    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = BLAttrs.background(context, attrs);
        if (background != null) setBackground(background);
    }
}
