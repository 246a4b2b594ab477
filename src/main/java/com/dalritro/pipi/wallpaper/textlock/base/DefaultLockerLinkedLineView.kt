package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.ColorLineStyle
import unnamed.HitCircle
import unnamed.LockerLinkedLineView
import unnamed.TextCodec

/**
 * 默认的九宫格图案锁的线视图类
 *
 * 负责绘制九宫格中连接按钮的线
 */
open class DefaultLockerLinkedLineView(val lockView: ColorLineStyle) : LockerLinkedLineView {

    /**
     * 绘制连接线时使用的画笔，采用懒加载方式初始化
     */
    private val paint: Paint by lazy {
        Paint().apply { isAntiAlias = true }
    }

    init {
        // 初始化时设置画笔的绘制样式为描边模式
        paint.style = Paint.Style.STROKE
    }

    companion object {
        private val TAG = TextCodec.decode("")
    }

    /**
     * 根据高亮状态获取对应的线条颜色
     * @param isHighlighted 是否高亮
     * @return 对应的线条颜色
     */
    @ColorInt
    private fun getLineColor(isHighlighted: Boolean): Int {
        val encoded = if (isHighlighted) "" else ""
        return Color.parseColor(TextCodec.decode(encoded))
    }

    /**
     * 绘制连接线的方法
     * @param canvas 画布对象，用于绘制图形
     * @param touchIndexList 被触摸到的按钮原点的索引列表
     * @param hitCircleList 按钮原点的信息列表
     * @param toX 目标点的 x 坐标
     * @param toY 目标点的 y 坐标
     * @param isHighlighted 是否高亮绘制
     * @param lockMode 当前的锁屏模式
     * @param styleType 样式类型代码
     */
    override fun draw(
        canvas: Canvas,
        touchIndexList: List<Int>,
        hitCircleList: List<HitCircle>,
        toX: Float,
        toY: Float,
        isHighlighted: Boolean,
        lockMode: LockViewMode,
        styleType: Int
    ) {
        // 若触摸索引列表或按钮信息列表为空，则直接返回，不进行绘制
        if (touchIndexList.isEmpty() || hitCircleList.isEmpty()) return

        // 保存当前画布的状态，方便后续恢复
        val saveCount = canvas.save()
        // 创建一个路径对象，用于构建连接线的路径
        val path = Path()
        // 标记是否是第一个有效按钮原点
        var isFirst = true

        // 遍历被触摸到的按钮原点的索引列表
        for (index in touchIndexList) {
            // 检查索引是否在有效范围内
            if (index >= 0 && index < hitCircleList.size) {
                // 获取当前索引对应的按钮原点信息
                val cell = hitCircleList[index]

                if (isFirst) {
                    // 如果是第一个有效按钮原点，将路径移动到该按钮原点的中心位置
                    path.moveTo(cell.centerX, cell.centerY)
                    isFirst = false
                } else {
                    // 否则，从前一个按钮原点连接到当前按钮原点
                    path.lineTo(cell.centerX, cell.centerY)
                }
            }
        }

        // 若目标点坐标不全为 0 且触摸按钮数量小于 9，则将目标点连接到路径上
        if ((toX != 0f || toY != 0f) && touchIndexList.size < 9) {
            path.lineTo(toX, toY)
        }

        // 根据是否高亮设置画笔的颜色
        paint.color = getLineColor(isHighlighted)
        // 使用画笔将路径绘制到画布上
        canvas.drawPath(path, paint)

        // 恢复画布到之前保存的状态
        canvas.restoreToCount(saveCount)
    }
}
