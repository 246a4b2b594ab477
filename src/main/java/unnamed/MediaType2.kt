package unnamed

import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.style.PictureSelectorStyle

/** The media kinds the pickers ask for (PictureSelector's SelectMimeType) and the pickers' style */
object MediaType2 {
    fun ofAll(): Int = SelectMimeType.ofAll()

    fun ofImage(): Int = SelectMimeType.ofImage()

    /** What a picker for videos (and pictures) was opened with */
    fun getVideoType(): Int = ofAll()

    /** What a picker for pictures only was opened with */
    fun getPictureType(): Int = ofImage()

    fun createStyle(): PictureSelectorStyle = PictureSelectorStyle()
}
