// Part of the BackgroundLibrary stand-in (com.noober.background): reads the bl_* attributes that a layout gives a
// BLView/BLTextView (declared in res/values/B2.xml) into a background drawable.
package com.noober.background.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.noober.background.drawable.DrawableCreator;

final class BLAttrs {
    private static final String[] NAMES = {"bl_solid_color", "bl_corners_radius", "bl_stroke_color", "bl_stroke_width"};

    private BLAttrs() {
    }

    /** the background the attributes describe, or null when the layout gives none of them */
    static Drawable background(Context context, AttributeSet attrs) {
        if (attrs == null) return null;
        int[] ids = new int[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            ids[i] = context.getResources().getIdentifier(NAMES[i], "attr", context.getPackageName());
            if (ids[i] == 0) return null;
        }
        // obtainStyledAttributes wants the ids in ascending order
        Integer[] order = {0, 1, 2, 3};
        java.util.Arrays.sort(order, (a, b) -> Integer.compare(ids[a], ids[b]));
        int[] sorted = new int[ids.length];
        for (int i = 0; i < order.length; i++) sorted[i] = ids[order[i]];
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        try {
            boolean any = false;
            DrawableCreator.Builder builder = new DrawableCreator.Builder();
            for (int i = 0; i < order.length; i++) {
                if (!a.hasValue(i)) continue;
                any = true;
                switch (order[i]) {
                    case 0: builder.setSolidColor(a.getColor(i, 0)); break;
                    case 1: builder.setCornersRadius(a.getDimension(i, 0f)); break;
                    case 2: builder.setStrokeColor(a.getColor(i, 0)); break;
                    default: builder.setStrokeWidth(a.getDimension(i, 0f)); break;
                }
            }
            return any ? builder.build() : null;
        } finally {
            a.recycle();
        }
    }
}
