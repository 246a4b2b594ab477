/*
 * A chained builder over PictureSelector's gallery model. openGallery must be called first,
 * because it creates the model that every later setter writes into. Before that call, the setters
 * and forResult do nothing. The crop and compress switches return the builder without changing
 * anything.
 */
package unnamed

import android.app.Activity
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle

/** The gallery picker the makers open: hands on to PictureSelector */
class MediaSelector private constructor(val activity: Activity) {
    /**
     * Null until openGallery; while it is null, each setter and forResult is skipped.
     */
    private var model: PictureSelectionModel? = null

    fun openGallery(mimeType: Int) = apply {
        model = PictureSelector.create(activity).openGallery(mimeType).setImageEngine(PictureImageEngine)
    }

    fun maxSelectNum(num: Int) = apply { model?.setMaxSelectNum(num) }

    /**
     * Same as maxSelectNum.
     */
    fun maxMediaSelectNum(num: Int) = maxSelectNum(num)

    fun isCamera(enabled: Boolean) = apply { model?.isDisplayCamera(enabled) }

    /** Cropping runs through the crop engine given with setCropEngine */
    fun isEnableCrop(enabled: Boolean) = this

    /** The picked files are handed on as they are */
    fun isCompress(enabled: Boolean) = this

    fun isGif(enabled: Boolean) = apply { model?.isGif(enabled) }

    fun isPreview(enabled: Boolean) = apply { model?.isPreviewImage(enabled) }

    fun selectionMode(mode: Int) = apply { model?.setSelectionMode(mode) }

    /**
     * A style of any other type, or null, is dropped without an error.
     */
    fun setSelectorStyle(style: Any?) = apply { (style as? PictureSelectorStyle)?.let { model?.setSelectorUIStyle(it) } }

    fun setCropEngine(engine: CropFileEngine) = apply { model?.setCropEngine(engine) }

    fun forResult(callback: OnResultCallbackListener<LocalMedia>) {
        // Nothing opens if openGallery was never called.
        model?.forResult(callback)
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity) = MediaSelector(activity)
    }
}
