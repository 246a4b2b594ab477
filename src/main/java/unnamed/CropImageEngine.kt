/*
 * loadImage fills an ImageView directly. loadBitmap answers through ImageLoadCallback.onCall
 * instead of returning a value, and the bitmap it passes may be null.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

/** Loads the pictures of the crop screen */
interface CropImageEngine {
    fun loadImage(context: Context?, url: String?, imageView: ImageView?)

    fun loadBitmap(context: Context?, uri: Uri?, maxWidth: Int, maxHeight: Int, call: ImageLoadCallback<Bitmap?>?)

    interface ImageLoadCallback<T> {
        fun onCall(result: T)
    }
}
