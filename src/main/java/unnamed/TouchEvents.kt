package unnamed

/** The values that touches hand to the particle renderers: a point in GL space and a colour (or velocity). */
object TouchEvents {
    class Point2(val x: Float, val y: Float, val z: Float)

    class Color(val r: Float, val g: Float, val b: Float)
}
