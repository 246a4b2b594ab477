package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws a cell of the text lock grid that is not touched. */
interface LockerNormalCellView {
    fun draw(canvas: Canvas, hitCircle: HitCircle, lockMode: LockViewMode, styleType: Int)
}
