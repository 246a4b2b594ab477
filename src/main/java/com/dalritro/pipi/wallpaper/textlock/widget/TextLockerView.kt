/*
 * Touches on the cells build a path that PatternHelper judges, and the result goes to one listener
 * as a LockViewState. The cells come from CellFactory whenever the size changes or reset runs.
 * hitAt marks each HitCircle and appends its id to touchIndexList, and onDraw paints from that
 * shared state. isError decides whether finishDraw keeps the path on screen. setMode and every new
 * ACTION_DOWN clear the path before a fresh drawing.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import com.lxj.xpopup.XPopup
import unnamed.ColorLineStyle
import unnamed.HitCircle

/**
 * The nine-cell text lock: in INPUT_TEXT a tap on a cell edits its text, in DRAW_LINE a pattern is drawn twice to
 * set it, in UNLOCK a drawn pattern is checked against the saved one, in CLOSE it only shows.
 */
class TextLockerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Changed only through setMode, so a mode switch also drops any path left from the previous
     * mode.
     */
    var curMode: LockViewMode = LockViewMode.INPUT_TEXT
        private set

    /**
     * An Int code of TextLockStyle, handed unchecked to every drawer.
     */
    var styleType: Int = TextLockStyle.NORMAL.code

    /**
     * One style shared by all four drawers; the line width is 3dp converted to px.
     */
    private val style = ColorLineStyle(Color.WHITE, Color.WHITE, Color.WHITE, Color.RED, ConvertUtils.dp2px(3f).toFloat())
    private val normalCellView = DefaultLockerNormalCellView(style)
    private val hitCellView = DefaultLockerHitCellView(style)
    private val cellTextView = DefaultLockerCellTextView(style)
    private val linkedLineView = DefaultLockerLinkedLineView(style)
    private val patternHelper = PatternHelper()

    /**
     * Empty until the first onSizeChanged, so before layout nothing is drawn and cellAt finds no
     * cell.
     */
    private var cells: List<HitCircle> = emptyList()
    /**
     * Ids of the hit cells in the order touched; no id appears twice because hitAt skips cells
     * already hit.
     */
    private val touchIndexList = ArrayList<Int>()
    /**
     * toX/toY are the loose end of the line: the last touch point, or the last cell's centre after
     * finishDraw.
     */
    private var toX = 0f
    private var toY = 0f
    private var isError = false
    private var listener: ((LockViewState) -> Unit)? = null

    fun setMode(mode: LockViewMode) {
        curMode = mode
        clearHits()
        invalidate()
    }

    fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
        this.listener = listener
    }

    /**
     * Uses the current width and height, so before layout the cells are built for a 0x0 view.
     */
    fun reset() {
        patternHelper.reset()
        clearHits()
        buildCells(width, height)
        invalidate()
    }

    private fun clearHits() {
        touchIndexList.clear()
        cells.forEach { it.isHit = false }
        isError = false
    }

    private fun buildCells(w: Int, h: Int) {
        cells = CellFactory.createCells(w, h, paddingLeft, paddingRight, paddingTop, paddingBottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildCells(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cells.forEach {
            if (it.isHit) hitCellView.draw(canvas, it, !isError, curMode, styleType)
            else normalCellView.draw(canvas, it, curMode, styleType)
            cellTextView.draw(canvas, it, it.isHit, curMode, styleType)
        }
        linkedLineView.draw(canvas, touchIndexList, cells, toX, toY, !isError, curMode, styleType)
    }

    /**
     * When circles overlap, the cell earlier in the list wins.
     */
    private fun cellAt(x: Float, y: Float): HitCircle? = cells.firstOrNull { it.isInsideCircle(x, y) }

    /**
     * CLOSE returns false so the touch goes on to other views; INPUT_TEXT takes every event but
     * acts only on ACTION_UP.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (curMode) {
            LockViewMode.CLOSE -> return false
            LockViewMode.INPUT_TEXT -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    cellAt(event.x, event.y)?.let { editCellText(it) }
                }
                return true
            }
            else -> {}
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch wipes the previous path, including one kept on screen after an
                // error.
                clearHits()
                hitAt(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> hitAt(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Returns before the toX/toY update below, because finishDraw sets the line end
                // itself.
                finishDraw()
                return true
            }
        }
        toX = event.x
        toY = event.y
        invalidate()
        return true
    }

    /**
     * Only the cell under each reported point is hit, so a fast move can pass over a cell without
     * adding it.
     */
    private fun hitAt(x: Float, y: Float) {
        val cell = cellAt(x, y) ?: return
        if (!cell.isHit) {
            cell.isHit = true
            touchIndexList.add(cell.id)
        }
    }

    private fun finishDraw() {
        // A copy, because clearHits below empties touchIndexList while the helper may still hold
        // the list.
        val codes = ArrayList(touchIndexList)
        // Stays null unless the helper calls back before returning, and in INPUT_TEXT/CLOSE; then
        // the listener is not called.
        var result: LockViewState? = null
        if (curMode == LockViewMode.DRAW_LINE) {
            patternHelper.validateForSetting(codes) { result = it }
        } else if (curMode == LockViewMode.UNLOCK) {
            patternHelper.validateForChecking(codes) { result = it }
        }
        isError = result == LockViewState.ERROR_DRAW_LINE_FOR_SECOND || result == LockViewState.ERROR_UNLOCK
        // On success the path is cleared; on an error it stays, drawn with the error flag, until
        // the next touch or setMode.
        if (!isError) clearHits()
        if (touchIndexList.isNotEmpty()) {
            // Relies on a cell's id being its index in cells.
            val last = cells[touchIndexList.last()]
            toX = last.centerX
            toY = last.centerY
        }
        invalidate()
        result?.let { listener?.invoke(it) }
    }

    /**
     * CLICK_TEXT_CELL is sent before the dialog opens; the new text is stored by cell id in
     * CellFactory and on the cell, then CELL_TEXT_CHANGE follows.
     */
    private fun editCellText(cell: HitCircle) {
        listener?.invoke(LockViewState.CLICK_TEXT_CELL)
        XPopup.Builder(context).asCustom(EditText4LockDialog(context) { text ->
            CellFactory.setText(cell.id, text)
            cell.text = text
            invalidate()
            listener?.invoke(LockViewState.CELL_TEXT_CHANGE)
        }).show()
    }
}
