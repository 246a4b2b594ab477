/*
 * Holds one video configuration entry, and @Keep stops code shrinking from renaming or removing
 * its fields.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

@Keep
class VideoConfigBean {

    var setNumStr: String? = ""
    var title: String? = ""
    var thumbUrl: String? = ""
    var configId: String = ""
    var id: String = ""
    var sourceType: String = ""
}
