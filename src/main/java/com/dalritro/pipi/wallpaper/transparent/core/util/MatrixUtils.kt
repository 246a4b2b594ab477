package com.dalritro.pipi.wallpaper.transparent.core.util

import android.opengl.Matrix

/** 4x4 matrix helpers for drawing a camera (or image) texture on a view. */
object MatrixUtils {

    /** The identity matrix. */
    fun getOriginalMatrix(): FloatArray = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    /** Scales the unit quad so an image of imgWidth x imgHeight fills a view of viewWidth x viewHeight (center crop). */
    fun computeFitMatrix(matrix: FloatArray, imgWidth: Int, imgHeight: Int, viewWidth: Int, viewHeight: Int) {
        Matrix.setIdentityM(matrix, 0)
        if (imgWidth <= 0 || imgHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) return
        val imgRatio = imgWidth.toFloat() / imgHeight
        val viewRatio = viewWidth.toFloat() / viewHeight
        if (imgRatio > viewRatio) {
            Matrix.scaleM(matrix, 0, imgRatio / viewRatio, 1f, 1f)
        } else {
            Matrix.scaleM(matrix, 0, 1f, viewRatio / imgRatio, 1f)
        }
    }

    /** Turns the matrix by angle degrees about the screen's normal. */
    fun rotateMatrix(matrix: FloatArray, angle: Float) {
        Matrix.rotateM(matrix, 0, angle, 0f, 0f, 1f)
    }
}
