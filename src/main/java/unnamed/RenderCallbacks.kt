package unnamed

/** The drawing side of the 4D renderer. */
interface RenderCallbacks {
    interface Listener {
        fun onSurfaceCreated()

        fun onSurfaceChanged(width: Int, height: Int)

        /** Draws a frame with the layers shifted by the device tilt (each in -1..1). */
        fun onDrawFrame(offsetX: Float, offsetY: Float)

        fun onRelease()
    }
}
