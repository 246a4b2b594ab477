/*
 * Keeps one position as three floats in a VertexBuffer, with x and y taken from a touch point and
 * z fixed at -1, and draws it as a single GL point.
 */
package unnamed

import android.opengl.GLES20

class RenderPipeline {
    private val componentSize = 3
    private val vertexCount = 3
    /**
     * Gives the bytes per vertex: 3 floats × 4 bytes = 12.
     */
    private val stride = componentSize * 4

    private var vertexData: FloatArray? = FloatArray(vertexCount)
    private var buffer: VertexBuffer? = VertexBuffer(vertexData!!)

    fun updatePosition(element: TouchPointInfo) {
        vertexData!!.apply {
            this[0] = element.x
            this[1] = element.y
            this[2] = -1.0f
        }
        buffer!!.updateData(vertexData!!, 0, vertexCount)
    }

    fun updateFromPoint(point: TouchEvents.Point2){
        vertexData!!.apply {
            this[0] = point.x
            this[1] = point.y
            this[2] = -1.0f
        }
        buffer!!.updateData(vertexData!!, 0, vertexCount)
    }



    fun draw() {
        // Draws one point from index 0; bindAttributes must have run first so that the position
        // attribute reads this buffer.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1)
    }

    fun bindAttributes(renderer: SceneRenderer) {
        buffer!!.bindAttribute(0, renderer.getPositionLocation(), componentSize, stride)
    }
}
