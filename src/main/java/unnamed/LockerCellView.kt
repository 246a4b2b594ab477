package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws one cell of the text lock grid. */
interface LockerCellView {
    fun draw(canvas: Canvas, hitCircle: HitCircle, isSelected: Boolean, lockMode: LockViewMode, styleType: Int)
}
