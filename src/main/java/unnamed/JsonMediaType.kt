package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** The media type of the JSON request bodies */
object JsonMediaType {
    private val json = "application/json; charset=utf-8".toMediaType()

    fun getMediaType(): MediaType = json
}
