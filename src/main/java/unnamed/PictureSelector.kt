/*
 * The setters only store options. forResult builds a fresh library model on each call: images
 * only, with the camera tile hidden. It applies the size limit, style and crop engine only when
 * they are set, so the order of the setters does not matter.
 */
package unnamed

import android.content.Context
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.basic.PictureSelector as LibPictureSelector

/**
 * 选图：收集选项后交给 PictureSelector（com.luck.picture.lib）打开相册
 */
class PictureSelector private constructor(private val context: Context) {
    /**
     * Defaults are a single pick of one item and no size limit. Crop is on, but nothing is cropped
     * until an engine is given.
     */
    private var selectionMode = SelectModeConfig.SINGLE
    private var maxSelectNum = 1
    private var maxFileSizeKb = 0L
    private var cropEnabled = true
    private var uiStyle: PictureSelectorStyle? = null
    private var cropEngine: CropFileEngine? = null

    /** 样式：PictureSelectorStyle 时生效 */
    fun setPictureStyle(style: Any?) = apply { (style as? PictureSelectorStyle)?.let { uiStyle = it } }

    fun setSelectorStyle(style: Any?) = setPictureStyle(style)

    /**
     * Takes a count, not a mode: 3 gives MULTIPLE, while 1 or 0 gives SINGLE. maxSelectNum itself
     * is left unchanged.
     */
    fun setSelectionMode(maxSelectNum: Int) = apply {
        selectionMode = if (maxSelectNum > 1) SelectModeConfig.MULTIPLE else SelectModeConfig.SINGLE
    }

    /** 不接压缩引擎：选中的图原样返回 */
    fun setCompressEnabled(enabled: Boolean) = this

    fun setCropEnabled(enabled: Boolean) = apply { cropEnabled = enabled }

    /**
     * In kilobytes; zero or a negative value passes no limit on.
     */
    fun setMaxFileSize(kb: Long) = apply { maxFileSizeKb = kb }

    fun setMaxSelectNum(num: Int) = apply { maxSelectNum = num }

    fun setCropFileEngine(engine: CropFileEngine) = apply { cropEngine = engine }

    fun forResult(listener: OnResultCallbackListener<LocalMedia>) {
        val model = LibPictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(selectionMode)
            .setMaxSelectNum(maxSelectNum)
            .isDisplayCamera(false)
        if (maxFileSizeKb > 0) model.setSelectMaxFileSize(maxFileSizeKb)
        uiStyle?.let { model.setSelectorUIStyle(it) }
        // Cropping needs both the flag and an engine; if either is missing, nothing is cropped.
        if (cropEnabled) cropEngine?.let { model.setCropEngine(it) }
        model.forResult(listener)
    }

    companion object {
        /**
         * Each call makes a new instance, so options never carry over between pickers.
         */
        @JvmStatic
        fun create(context: Context): PictureSelector = PictureSelector(context)
    }
}
