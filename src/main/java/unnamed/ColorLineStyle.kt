/*
 * Holds four mutable colour ints for the drawing states, plus a stroke width.
 */
package unnamed

import androidx.annotation.ColorInt

data class ColorLineStyle(
        @ColorInt var normalColor: Int,
        @ColorInt var fillColor: Int,
        @ColorInt var hitColor: Int,
        @ColorInt var errorColor: Int,
        var lineWidth: Float
)
