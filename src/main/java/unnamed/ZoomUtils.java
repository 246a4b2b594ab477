/*
 * Static helpers for an ImageView zoom feature: they check that three zoom levels strictly
 * increase, reject the MATRIX scale type, test for a drawable and extract the pointer index from a
 * MotionEvent action.
 */
package unnamed;

import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomUtils {

    public static void checkZoomLevels(float minZoom, float midZoom,
                                float maxZoom) {
        // The ordering is strict, so equal levels such as min 1 and mid 1 are also rejected.
        if (minZoom >= midZoom) {
            throw new IllegalArgumentException(TextCodec.decode("YFhYUFVBXRNNVlpAEV5YSxREXBdbUA1dU0pLFERbVlcVYFRSUE1ZEElYVlgDEXVYVFgQQFJNeERfX1RNWWpcWFQdBBFBUExcEFIXVFpfVBZYSERCXEdLXExFUxlOVVxGUg=="));
        } else if (midZoom >= maxZoom) {
            throw new IllegalArgumentException(TextCodec.decode("YFRSUE1ZEElYVlgNWVdKGEBfE1VcFUFURUoYQFhSWRl4TElfVE1ZEElYVlgDEXVYVFgQQFJNeExJX1RNWWpcWFQdBBFBUExcEFIXVFpfVBZYSERCXEdLXExFUxlOVVxGUg=="));
        }
    }

    public static boolean isSupportedScaleType(final ImageView.ScaleType scaleType) {
        if (null == scaleType) {
            return false;
        }
        // Every scale type except MATRIX is accepted; null was already refused above.
        switch (scaleType) {
            case MATRIX:
                return false;
            default:
                return true;
        }
    }

    public static boolean hasDrawable(ImageView imageView) {
        return null != imageView.getDrawable();
    }

    public static int getPointerIndex(int action) {
        // Example: action 0x0105 masked with 0xff00 gives 0x0100, and shifting right by 8 gives
        // pointer index 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
