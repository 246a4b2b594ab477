/*
 * Keeps a fixed-size ring of particle vertices in one float array that is mirrored to a
 * VertexBuffer, and draws them as GL points. addParticle writes 11 floats into the next slot and
 * passes only that slot to the buffer. bindAttributes maps the five interleaved groups to the
 * shader program's locations. Attributes must be bound on the current GL context before draw.
 */
package unnamed

import android.opengl.GLES20

/**
 * 支持粒子效果的顶点缓冲区类
 * 
 * 使用 [VertexBuffer] 存储粒子顶点数据。
 * 每个粒子包含位置、加速度、颜色和生命周期等属性。
 */
class ParticleBuffer(maxParticleCount: Int) {
    /**
     * Must be positive: with zero, vertexData is empty and the first addParticle writes out of
     * range.
     */
    private val maxParticles = maxParticleCount
    private var particleCount = 0
    /**
     * This is the slot the next particle goes into. It wraps to 0, so once the ring is full the
     * oldest slot is overwritten.
     */
    private var writeIndex = 0
    
    // 顶点属性配置
    private val positionComponents = 3    // 位置(x,y,z)
    private val colorComponents = 3      // 颜色(r,g,b)
    private val accelerationComponents = 3 // 加速度(x,y,z)
    private val lifeComponents = 1       // 生命周期
    private val sizeComponents = 1       // 粒子大小
    
    // 数据缓冲区
    private val floatsPerVertex = positionComponents + colorComponents + accelerationComponents + lifeComponents + sizeComponents
    /**
     * 3+3+3+1+1 gives 11 floats per vertex, so the stride is 44 bytes.
     */
    private val strideBytes = floatsPerVertex * 4  // 每个 float 占 4 字节
    private val vertexData: FloatArray = FloatArray(maxParticleCount * floatsPerVertex)
    private val vertexBuffer: VertexBuffer = VertexBuffer(vertexData)
    
    /**
     * 添加新粒子到缓冲区
     * 
     * 当达到最大容量时，新粒子会覆盖最旧的粒子（环形缓冲区）
     * @param position 初始位置
     * @param direction 未在数据中使用
     * @param color 粒子颜色
     * @param size 粒子大小
     */
    fun addParticle(
        position: TouchEvents.Point2,
        direction: Int,   // 未在数据中使用但保留参数
        color: TouchEvents.Color,
        size: Float
    ) {
        // The offset is taken before writeIndex advances. With maxParticles 3, particles go to
        // slots 0, 1 and 2. The fourth wraps back to slot 0, and particleCount stays at 3.
        val particleStartOffset = writeIndex * floatsPerVertex
        
        // 更新写入索引和计数
        if (++writeIndex == maxParticles) {
            writeIndex = 0  // 环形缓冲区处理
        }
        if (particleCount < maxParticles) {
            particleCount++
        }
        
        // 设置位置
        vertexData[particleStartOffset + 0] = position.x
        vertexData[particleStartOffset + 1] = position.y
        vertexData[particleStartOffset + 2] = position.z
        
        // 第二组属性固定为 (1,1,1)
        vertexData[particleStartOffset + 3] = 1.0f
        vertexData[particleStartOffset + 4] = 1.0f
        vertexData[particleStartOffset + 5] = 1.0f
        
        // 设置颜色
        vertexData[particleStartOffset + 6] = color.r
        vertexData[particleStartOffset + 7] = color.g
        vertexData[particleStartOffset + 8] = color.b
        
        // 设置粒子大小
        vertexData[particleStartOffset + 9] = size
        
        // 设置随机值 [5, 81)
        val life = (Math.random() * 76 + 5).toFloat()
        vertexData[particleStartOffset + 10] = life
        
        // 更新缓冲区数据
        vertexBuffer.updateData(vertexData, particleStartOffset, floatsPerVertex)
    }
    
    /**
     * 绘制所有粒子
     * 使用GL_POINTS模式直接绘制点精灵
     */
    fun draw() {
        // This draws slots 0 to particleCount-1. After a wrap every slot is live, but draw order
        // no longer follows particle age.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particleCount)
    }
    
    /**
     * 绑定所有顶点属性到着色器程序
     * @param program 纹理着色器程序
     */
    fun bindAttributes(program: TextureShaderProgram2) {
        // Offsets count floats while the stride counts bytes. The offsets 0, 3, 6, 9 and 10 must
        // match the layout that addParticle writes.
        var offset = 0
        
        // 绑定位置属性
        vertexBuffer.bindAttribute(
            offset,
            program.positionLocation,
            positionComponents,
            strideBytes
        )
        // In addParticle's layout, offset 3 holds the constant (1,1,1), 6 the colour, 9 the size
        // and 10 the random value. These reach texCoordLocation, normalLocation, colorLocation and
        // extraLocation in that order.
        offset += positionComponents
        
        // 绑定颜色属性
        vertexBuffer.bindAttribute(
            offset,
            program.texCoordLocation,
            colorComponents,
            strideBytes
        )
        offset += colorComponents
        
        // 绑定加速度属性
        vertexBuffer.bindAttribute(
            offset,
            program.normalLocation,
            accelerationComponents,
            strideBytes
        )
        offset += accelerationComponents
        
        // 绑定生命周期属性
        vertexBuffer.bindAttribute(
            offset,
            program.colorLocation,
            lifeComponents,
            strideBytes
        )
        offset += lifeComponents
        
        // 绑定大小属性
        vertexBuffer.bindAttribute(
            offset,
            program.extraLocation,
            sizeComponents,
            strideBytes
        )
    }
}
