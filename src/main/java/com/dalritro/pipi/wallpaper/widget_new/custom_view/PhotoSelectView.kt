/*
 * Makes the whole inflated view a click target that opens an image crop flow shaped by aspectRatio
 * and reports the first returned path to listener. aspectRatio is read at click time, so
 * updateAspectRatio affects the next crop without rebuilding the view.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.WidgetUtils

class PhotoSelectView : ConstraintLayout {
    /**
     * Defaults to 1:1 and is passed to the crop call as floats; for example, Size(16, 9) becomes
     * 16f and 9f.
     */
    var aspectRatio = Size(1, 1)
    var listener: PhotoSelectListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_quick_start_photo_select, this)

        setOnClickListener { onPhotoClick(context, this, it) }
    }

    private fun onPhotoClick(context: Context, view: PhotoSelectView, it: View?) {
        WidgetUtils.cropImage(
            context,
            1,
            view.aspectRatio.width.toFloat(),
            view.aspectRatio.height.toFloat(),
            object :
                WidgetUtils.PathsCallback {
                override fun onPathsResult(paths: List<String>) {
                    // An empty result reaches no listener; when several paths come back, only the
                    // first is reported.
                    if (paths.isNotEmpty()) {
                        view.listener?.onPhotoSelected(paths[0])
                    }
                }
            })
    }

    fun updateAspectRatio(size: Size?) {
        // A null size keeps the previous ratio instead of resetting it to 1:1.
        if (size == null) return
        aspectRatio = size
    }

    interface PhotoSelectListener {
        fun onPhotoSelected(path: String)
    }
}
