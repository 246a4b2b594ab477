package unnamed

/** Wanted camera sizes: the smallest heights accepted and the width/height rate. */
class CameraConfig {
    var previewHeight = 0
    var pictureHeight = 0
    var rate = 0f
}
