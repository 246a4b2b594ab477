/*
 * Shows a quick-start app tile: a background image, an optional centred icon, content clipped to a
 * rounded rectangle, and a border drawn while the view is selected. Corner radius and orientation
 * come from XML attributes at construction, and bindBean then picks the image source, using the
 * orientation to choose a resource. The clip path is rebuilt on every size change and is used both
 * to clip children and to trace the border. Changing the direction does not rebind, so call
 * bindBean again after setDirectionVertical or setDirectionHorizontal.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.palette.graphics.Palette

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

import unnamed.WidgetUtils

class QuickStartAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    private val clipPath = Path()
    private val borderPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
        }
    var quickStartAppBean: QuickStartAppBean? = null
        private set
    private var cornerRadius = 0
    var direction = 0 //0 竖向，1横向（默认竖向）
        private set

    private val bgImageView: ImageView
    private val iconImageView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        bgImageView = findViewById(com.lemon.nmbz.R.id.ivBg)
        iconImageView = findViewById(com.lemon.nmbz.R.id.ivIcon)

        // Attributes are read by index: index 0 is the corner radius in pixels and index 1 the
        // direction. Both default to 0, which gives square corners and the vertical layout.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.QuickStartAppBar)
            cornerRadius =
                typedArray.getDimensionPixelOffset(0, 0)
            direction = typedArray.getInt(1, 0)
            typedArray.recycle()
        }
    }

    /**
     * Sources are checked in order: a non-empty fileUrl, then a non-zero resId, then a bitmap; if
     * none applies, both images are cleared. Only the bitmap case shows an icon, and the other
     * cases clear it so an earlier icon is not left behind.
     */
    fun bindBean(bean: QuickStartAppBean) {
        this.quickStartAppBean = bean
        if (bean.fileUrl.isNotEmpty()) {
            WidgetUtils.loadImageIntoView(bean.fileUrl, bgImageView)
            iconImageView.setImageDrawable(null)
        } else if (bean.resId != 0) {
            // Direction 0 uses verticalResId, 1 uses horizontalResId, and any other value from the
            // attribute falls back to resId. A non-zero resId only gates this branch, and the
            // vertical or horizontal id is used without its own check.
            when (direction) {
                0 -> bgImageView.setImageResource(bean.verticalResId)
                1 -> bgImageView.setImageResource(bean.horizontalResId)
                else -> bgImageView.setImageResource(bean.resId)
            }
            iconImageView.setImageDrawable(null)
        } else if (bean.bitmap != null) {
            // Palette generation runs synchronously here. The dominant colour fills the
            // background, with black used when no dominant swatch is found.
            Palette.from(bean.bitmap!!).generate().also {
                bgImageView.setImageDrawable(ColorDrawable(it.getDominantColor(Color.BLACK)))
            }
            iconImageView.setImageBitmap(bean.bitmap)
        } else {
            bgImageView.setImageDrawable(null)
            iconImageView.setImageDrawable(null)
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // No save or restore surrounds this clip, so the rounded clip also applies to the border
        // drawn after the children.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected) {
            // The stroke is centred on the path while the canvas is still clipped to it, so only
            // the inner half of the stroke width is visible.
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // The icon is forced to a square that is 60% of the smaller of the parent's width and
        // height spec sizes. For example, a 200 by 100 parent measures it exactly 60 by 60. All
        // other children use normal measurement.
        if (child?.id == iconImageView.id) {
            (View.MeasureSpec.getSize(parentWidthMeasureSpec)).let {
                (View.MeasureSpec.getSize(parentHeightMeasureSpec)).let { height ->
                    if (it > height) {
                        (height * 0.6).toInt().let { size ->
                            super.measureChildWithMargins(
                                child,
                                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                                widthUsed,
                                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                                heightUsed
                            )
                        }
                    } else {
                        (it * 0.6).toInt().let { size ->
                            super.measureChildWithMargins(
                                child,
                                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                                widthUsed,
                                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                                heightUsed
                            )
                        }
                    }
                }
            }
        } else {
            super.measureChildWithMargins(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed
            )
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Resetting first keeps the previous rounded rectangle from staying in the path after a
        // resize.
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0F, 0F, w * 1F, h * 1F),
            cornerRadius.toFloat(), cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }

    fun setDirectionVertical() {
        direction = 0
    }

    fun setDirectionHorizontal() {
        direction = 1
    }
}
