/*
 * Copies vertex floats into a direct buffer in native byte order, which is the form GLES20 reads
 * client-side attribute data from, and points shader attributes at slices of it.
 */
package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class VertexBuffer(vertexData: FloatArray) {
    private var buffer: FloatBuffer? = null

    init {
        // 4 bytes per float
        buffer = ByteBuffer.allocateDirect(vertexData.size * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData)
    }

    fun bindAttribute(offset: Int, attributeLocation: Int, componentCount: Int, stride: Int) {
        val fb = buffer
        // offset counts floats while stride is in bytes; the position is rewound afterwards so
        // each call starts from the buffer's start.
        fb!!.position(offset)
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT,
            false, stride, fb)
        GLES20.glEnableVertexAttribArray(attributeLocation)
        fb.position(0)
    }

    fun updateData(vertexData: FloatArray?, offset: Int, count: Int) {
        val fb = buffer
        fb!!.position(offset)
        // offset indexes both the source array and the buffer, so float i of vertexData lands in
        // buffer slot i.
        fb.put(vertexData, offset, count)
        fb.position(0)
    }
}
