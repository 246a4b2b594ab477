/*
 * Shows a wallpaper bitmap scaled the way CENTER_CROP scales it, and places a QR image and a
 * tappable overlay panel over a rectangle given in the bitmap's own pixel coordinates.
 * computeContentScale turns the view and bitmap sizes into a scale and a crop offset. mapRect uses
 * these to turn the QR rectangle into view coordinates for layoutQrView, layoutOverlayContainer,
 * loadQrImage and touch hit tests. setQrRect, loadWallpaper and setQrImagePath feed that shared
 * state, and the layout is redone when the bitmap arrives or the view is resized. The whole state
 * can be read or replaced through viewState and is kept across instance-state saving in a Bundle.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import java.io.File
import unnamed.AnalyticsTracker
import unnamed.Logger
import unnamed.TextCodec

class WallpaperQRContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val logTag = TextCodec.decode("")
    private val wallpaperView: ImageView = createWallpaperView()
    private val qrOverlayView: ImageView = createQrOverlayView()

    // ===== cover 映射相关 =====
    private var bitmapWidth = 0f
    private var bitmapHeight = 0f
    /**
     * contentScale is view pixels per bitmap pixel; offsetX and offsetY are the bitmap pixels
     * cropped off the left and top edges, all three set by computeContentScale.
     */
    private var contentScale = 1f
    private var offsetX = 0f
    private var offsetY = 0f

    // ===== 二维码 =====
    private var qrRect: RectF? = null
    /**
     * Degrees applied as View.rotation to both the QR view and the overlay panel; qrRect itself
     * stays unrotated and in bitmap pixels.
     */
    private var qrRotation: Float = 0f
    /**
     * True only between a delivered bitmap and onLoadCleared; it gates refreshLayout in
     * onSizeChanged.
     */
    private var hasBitmap = false
    private var imagePath: String? = null
    private var imageUrl: String? = null

    /**
     * Null until addOverlayView runs; each call replaces it, and the old panel is removed first.
     */
    private var overlayLayout: ScalableConstraintLayout? = null

    var materialId = ""

    var onQRCodeOverlayClickListener: OnQRCodeOverlayClickListener? = null

    interface OnQRCodeOverlayClickListener {
        fun onReplaceClick()
        fun onRecropClick()
        fun onOverlayClick()
        fun onOutsideClick()
    }

    /**
     * Added in this order so the QR view draws above the wallpaper. The panel is added later and
     * sits on top of both. qrOverlayView keeps FrameLayout's default params until layoutQrView
     * replaces them.
     */
    init {
        addView(wallpaperView)
        addView(qrOverlayView)
    }

    /* ================= Public API ================= */

    fun setQrImagePath(path: String) {
        // 切换Path时隐藏 overlayLayout
        overlayLayout?.visibility = View.GONE
        imagePath = path
        // A path that is empty or names no existing file clears and hides the QR view instead of
        // loading it. The image loads only if qrRect is already set, because its size comes from
        // the mapped rect.
        if (path.isNotEmpty() && File(path).exists()) {
            showQrImage(path)
        } else {
            hideQrImage()
        }
        layoutQrView()
    }

    /**
     * The bitmap comes through a CustomTarget rather than going straight into wallpaperView, so
     * its pixel size can be recorded for the cover mapping. When Glide clears the target,
     * hasBitmap goes back to false.
     */
    fun loadWallpaper(url: String) {
        imageUrl = url
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    clearWallpaper()
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    setWallpaperBitmap(resource)
                }
            })
    }

    /**
     * Builds the rect in bitmap pixels from its center and size: center (500,400) with size
     * 200x100 gives left 400, top 350, right 600, bottom 450. The panel is rebuilt and the QR view
     * placed in a posted runnable, so this happens after the current message rather than at once.
     */
    fun setQrRect(centerX: Float, centerY: Float, width: Float, height: Float, rotation: Float) {
        qrRect = RectF(
            centerX - width / 2,
            centerY - height / 2,
            centerX + width / 2,
            centerY + height / 2
        )
        qrRotation = rotation
        post {
            addOverlayView()
            layoutQrView()
        }
    }

    fun isQrVisible() = qrOverlayView.visibility == View.VISIBLE

    /**
     * Does nothing when detail is false.
     */
    fun hideOverlay(detail: Boolean) {
        if (detail) overlayLayout?.visibility = View.GONE
    }

    /* ================= 壁纸 ================= */

    private fun setWallpaperBitmap(bitmap: Bitmap) {
        wallpaperView.setImageBitmap(bitmap)
        bitmapWidth = bitmap.width.toFloat()
        bitmapHeight = bitmap.height.toFloat()
        hasBitmap = true
        refreshLayout()
    }

    private fun clearWallpaper() {
        wallpaperView.setImageDrawable(null)
        hasBitmap = false
    }

    /**
     * Order matters: both layout steps read contentScale and the offsets through mapRect, so the
     * scale must be recomputed first.
     */
    private fun refreshLayout() {
        computeContentScale()
        layoutQrView()
        layoutOverlayContainer()
    }

    /* ================= Overlay ================= */

    private fun createQrOverlayView() = ImageView(context).apply {
        visibility = View.GONE
    }

    /**
     * Positions the QR view with margins and a fixed size taken from the mapped rect, truncated to
     * whole pixels, and rotates it about its own center. Without qrRect nothing moves.
     */
    private fun layoutQrView() {
        qrRect?.let {
            val mapped = mapRect(it)
            val lp = FrameLayout.LayoutParams(
                mapped.width().toInt(),
                mapped.height().toInt()
            )
            lp.leftMargin = mapped.left.toInt()
            lp.topMargin = mapped.top.toInt()
            qrOverlayView.layoutParams = lp
            qrOverlayView.pivotX = mapped.width() / 2f
            qrOverlayView.pivotY = mapped.height() / 2f
            qrOverlayView.rotation = qrRotation
        }
    }

    private fun layoutOverlayContainer() {
        qrRect?.let {
            val mapped = mapRect(it)
            val layout = overlayLayout
            if (layout != null) {
                // The cast holds because the panel was inflated against this FrameLayout and so
                // carries FrameLayout params.
                val lp = layout.layoutParams as LayoutParams
                lp.leftMargin = mapped.left.toInt()
                lp.topMargin = mapped.top.toInt()
                layout.layoutParams = lp
                // The panel's scale factor follows the mapped QR width: a mapped width of 320
                // gives 2, and 80 gives 0.5. The panel's own width and height are not set here.
                val scale = mapped.width() / 160
                layout.scaleFactor = scale
                Logger.log(logTag, "${TextCodec.decode("")}${mapped.width()}${TextCodec.decode("")}${layout.scaleFactor}")

                // The pivot sits at half the mapped QR size from the panel's top-left, and the
                // panel rotates by qrRotation about it.
                layout.pivotX = mapped.width() / 2f
                layout.pivotY = mapped.height() / 2f
                layout.rotation = qrRotation
            }
            Logger.log(logTag, TextCodec.decode(""))
        }
    }

    private fun showQrImage(path: String) {
        qrOverlayView.visibility = View.VISIBLE
        bindOverlayClick()
        loadQrImage(path)
    }

    /**
     * Each tap on the QR view toggles the panel between shown and gone and reports an event.
     * setOnClickListener replaces any earlier listener, so repeated calls don't stack.
     */
    private fun bindOverlayClick() {
        qrOverlayView.setOnClickListener {
            reportQrEvent(TextCodec.decode(""), TextCodec.decode(""))
            overlayLayout?.let { it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE }
        }
    }

    private fun hideQrImage() {
        qrOverlayView.setImageDrawable(null)
        qrOverlayView.visibility = View.GONE
    }

    /* ================= Overlay Layout ================= */

    private fun addOverlayView() {
        // Removing the previous panel first keeps only one panel in the view tree when setQrRect
        // or applyViewState run again.
        overlayLayout?.let { removeView(it) }
        // Inflated with this view as parent but not attached, so it gets FrameLayout params that
        // layoutOverlayContainer can cast and edit. It is then added last so it sits above the QR
        // view.
        val layout = LayoutInflater.from(context).inflate(
            R.layout.layout_qrcode_wp_container_replace_overlay,
            this,
            false
        ) as ScalableConstraintLayout
        overlayLayout = layout

        // 点击替换
        layout.findViewById<BLTextView>(R.id.tv_btn_replace_qrcode).setOnClickListener {
            reportEvent(TextCodec.decode(""))
            onQRCodeOverlayClickListener?.onReplaceClick()
        }

        // 点击重新裁剪
        layout.findViewById<BLTextView>(R.id.tv_btn_re_crop_qrcode).setOnClickListener {
            reportEvent(TextCodec.decode(""))
            onQRCodeOverlayClickListener?.onRecropClick()
        }

        addView(layout)
        Logger.log(logTag, TextCodec.decode(""))
        // Posted so the panel is positioned after it has been added. It then starts hidden until a
        // tap on the QR view shows it.
        post {
            layoutOverlayContainer()
            layout.visibility = View.GONE
            Logger.log(logTag, "${TextCodec.decode("")}${overlayLayout?.width}${TextCodec.decode("")}${overlayLayout?.height}")
        }
    }

    /**
     * Glide decodes the QR image at the mapped rect's size in whole pixels.
     */
    private fun loadQrImage(url: String) {
        qrRect?.let {
            val mapped = mapRect(it)
            val options = RequestOptions()
                .override(mapped.width().toInt(), mapped.height().toInt())
            Glide.with(context)
                .load(url)
                .apply(options)
                .into(qrOverlayView)
        }
    }

    /**
     * computeContentScale mirrors CENTER_CROP; if this scale type changes, the mapped QR rect no
     * longer matches the drawn wallpaper.
     */
    private fun createWallpaperView() = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /* ================= 坐标映射 ================= */

    private fun computeContentScale() {
        // Uses the larger of the two fill scales, as CENTER_CROP does, and keeps the cropped
        // overhang in bitmap pixels. Example: a 1080x1920 view and a 1000x1000 bitmap give a view
        // aspect of 0.5625, below 1, so contentScale = 1920/1000 = 1.92, offsetX =
        // (1920-1080)/2/1.92 = 218.75 and offsetY = 0. Results are meaningful only with non-zero
        // view and bitmap sizes; onSizeChanged calls it again after a resize.
        val viewAspect = width.toFloat() / height
        val bmpAspect = bitmapWidth / bitmapHeight

        if (viewAspect > bmpAspect) {
            contentScale = width / bitmapWidth
            offsetX = 0f
            offsetY = ((bitmapHeight * contentScale) - height) / 2 / contentScale
        } else {
            contentScale = height / bitmapHeight
            offsetX = ((bitmapWidth * contentScale) - width) / 2 / contentScale
            offsetY = 0f
        }
    }

    /**
     * Shifts by the crop offset in bitmap pixels, then scales into view pixels. Continuing the
     * example, a left edge of 300 maps to (300-218.75)*1.92 = 156, and a top of 100 maps to 192.
     * Working on a copy leaves qrRect untouched.
     */
    private fun mapRect(src: RectF): RectF {
        val rect = RectF(src)
        rect.offset(-offsetX, -offsetY)
        rect.left *= contentScale
        rect.top *= contentScale
        rect.right *= contentScale
        rect.bottom *= contentScale
        return rect
    }

    /* ================= ViewState ================= */

    var viewState: WallpaperQRContainerState
        get() = WallpaperQRContainerState(
            originalWidth = bitmapWidth,
            originalHeight = bitmapHeight,
            cropOffsetX = offsetX,
            cropOffsetY = offsetY,
            cropScale = contentScale,
            qrRect = qrRect,
            qrRotation = qrRotation,
            wallpaperLoaded = hasBitmap,
            qrCodePath = imagePath,
            wallpaperUrl = imageUrl,
            materialId = materialId
        )
        set(value) = applyViewState(value)

    /**
     * Restores the mapping fields and qrRect before anything uses them, so addOverlayView and
     * setQrImagePath work from the restored rect. A reloaded wallpaper later recomputes the scale
     * and offsets from the current view size, replacing the restored values.
     */
    private fun applyViewState(state: WallpaperQRContainerState) {
        bitmapWidth = state.originalWidth
        bitmapHeight = state.originalHeight
        offsetX = state.cropOffsetX
        offsetY = state.cropOffsetY
        contentScale = state.cropScale
        qrRect = state.qrRect
        qrRotation = state.qrRotation
        addOverlayView()

        hasBitmap = state.wallpaperLoaded
        imagePath = state.qrCodePath
        imageUrl = state.wallpaperUrl

        // The wallpaper is fetched again only if it had been loaded. The QR image is reapplied
        // from its path, which also hides the new panel.
        if (hasBitmap && imageUrl != null) {
            loadWallpaper(imageUrl!!)
        }
        if (imagePath != null) {
            setQrImagePath(imagePath!!)
        }
    }

    /* ================= SaveState ================= */

    override fun onSaveInstanceState(): Parcelable {
        // Stores the container's own state in a Bundle next to the superclass state. Android saves
        // it only when the view has an id and state saving is enabled.
        val superState = super.onSaveInstanceState()
        val state = viewState
        return Bundle().apply {
            putParcelable(TextCodec.decode(""), superState)
            putParcelable(TextCodec.decode(""), state)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Container state is applied before the superclass state. The keys read here must match
        // those written in onSaveInstanceState. A state that is not a Bundle goes straight to the
        // superclass.
        if (state is Bundle) {
            val containerState = state.getParcelable<WallpaperQRContainerState>(
                TextCodec.decode("")
            )
            if (containerState != null) {
                applyViewState(containerState)
            }
            super.onRestoreInstanceState(state.getParcelable(TextCodec.decode("")))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /* ================= Event ================= */

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Without a bitmap there is nothing to map, so layout waits until setWallpaperBitmap calls
        // refreshLayout.
        if (hasBitmap) refreshLayout()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true on ACTION_DOWN keeps the gesture, so ACTION_UP arrives here. On UP, the
        // unrotated mapped QR rect decides between the overlay and outside callbacks. With no
        // qrRect, UP and every other action fall back to the superclass.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                qrRect?.let {
                    val rect = mapRect(it)
                    if (rect.contains(event.x, event.y)) {
                        onQRCodeOverlayClickListener?.onOverlayClick()
                        reportQrEvent(TextCodec.decode(""), TextCodec.decode(""))
                        return true
                    } else {
                        onQRCodeOverlayClickListener?.onOutsideClick()
                        return true
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Used by the panel's two buttons. Only acName changes between calls; materialId comes from
     * the public property.
     */
    private fun reportEvent(acName: String) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                html = TextCodec.decode(""),
                co = TextCodec.decode(""),
                acName = acName, kk6 = TextCodec.decode(""),
                materialId = materialId
            )
        )
    }

    private fun reportQrEvent(acName: String, kk6: String) {
        // The co value depends on whether the QR view is visible when the event fires.
        val co = TextCodec.decode(if (qrOverlayView.visibility == View.VISIBLE) "" else "")
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                html = TextCodec.decode(""),
                co = co,
                acName = acName, kk6 = kk6,
                materialId = materialId
            )
        )
    }
}
