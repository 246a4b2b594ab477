/*
 * Tells whether saving a media file succeeded, or which MediaSaveError stopped it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError

interface MediaSaveCallback {
    fun onSuccess()
    fun onError(errorType: MediaSaveError)
}
