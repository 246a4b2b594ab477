package unnamed

import com.luck.picture.lib.style.PictureSelectorStyle

/** The pickers' style (PictureSelector's PictureSelectorStyle) */
object SelectorStyle {
    fun create(): PictureSelectorStyle = PictureSelectorStyle()
}
