package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws the line through the touched cells of the text lock grid, up to the finger. */
interface LockerLinkedLineView {
    fun draw(
        canvas: Canvas,
        touchIndexList: List<Int>,
        hitCircleList: List<HitCircle>,
        toX: Float,
        toY: Float,
        isHighlighted: Boolean,
        lockMode: LockViewMode,
        styleType: Int
    )
}
