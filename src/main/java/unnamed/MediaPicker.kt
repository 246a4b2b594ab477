/*
 * Opens a gallery picker for one item and hands the chosen media back to the caller. pickMedia and
 * pickMediaAsync first record an analytics event tagged with the caller's event name, then open
 * the picker. They wrap a non-empty selection, with the picker's type and the caller's class, in a
 * PickResult passed to the callback. pickImages instead passes its listener straight to the picker
 * and sends images through the square crop that createCropLauncher builds. No state is kept
 * between calls.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

object MediaPicker {

    /**
     * Carries the media type value the picker was opened with, the class given by the caller
     * (passed through unchanged) and the selected items.
     */
    data class PickResult(
        val type: Int,
        var clazz: Class<*>,
        var items: ArrayList<LocalMedia>
    )

    /**
     * Builds the crop engine that only pickImages uses: every crop is forced to a 1:1 ratio and
     * capped at 156 dp per side, which on a density-3 screen is 156 × 3 = 468 px.
     */
    private fun createCropLauncher(): CropFileEngine {
        return CropFileEngine { fragment, sourceUri, outputUri, selectedList, requestCode ->
            val crop = CropBuilder.of(sourceUri!!, outputUri!!, selectedList)
            crop.setAspectRatio(1f, 1f)
            crop.setMaxResultSize(ConvertUtils.dp2px(156f), ConvertUtils.dp2px(156f))
            crop.setImageEngine(object : CropImageEngine {
                override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                    // Preview images load through Glide from the fragment's context rather than
                    // the context argument; the !! throws if no view is given.
                    Glide.with(fragment.requireContext())
                        .load(url)
                        .into(imageView!!)
                }

                override fun loadBitmap(
                    context: Context?,
                    url: Uri?,
                    maxWidth: Int,
                    maxHeight: Int,
                    callback: CropImageEngine.ImageLoadCallback<Bitmap?>?
                ) {

                }

            })
            crop.start(fragment!!.requireActivity(), fragment, requestCode)
        }
    }

    fun pickMedia(event: String, activity: Activity, clazz: Class<*>, c: Callback2<PickResult>) {
        AnalyticsTracker.track2(Codecs.path(""), AnalyticsTracker.buildParams(
            Codecs.path(""), Codecs.path(""), Codecs.path(""), Codecs.path(""),
            event = event
        ))

        // Holds the same value passed to openGallery so PickResult can report which kind of
        // gallery was shown.
        val type = MediaType2.ofAll()
        MediaSelector.create(activity)
            .openGallery(
                MediaType2.ofAll()
            )
            .maxMediaSelectNum(1) // 图片选择张数
            .isCamera(false) // 是否弹出拍照
            .isEnableCrop(true) // 是否启用图片裁剪功能
            .setSelectorStyle(
                SelectorStyle.create()
            )
            .isCompress(false) // 是否压缩图片
            .isGif(true) // 是否显示gif图片
            .selectionMode(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // A null or empty selection returns early, so c is only called with at least one
                // item.
                override fun onResult(medias: ArrayList<LocalMedia>?) {
                    // 结果回调
                    if (medias.isNullOrEmpty()) return
                    c.call(PickResult(type, clazz, medias))
                }

                // Cancelling is silent: c is not called, so callers get no signal that the picker
                // closed.
                override fun onCancel() {
                    // 取消
                }
            })
    }

    /**
     * Sends no analytics event and does no empty check; whatever the picker returns goes straight
     * to onResultCallback.
     */
    fun pickImages(activity: Activity, onResultCallback: OnResultCallbackListener<LocalMedia>) {
        MediaSelector.create(activity)
            .openGallery(MediaType2.ofImage())
            .maxSelectNum(1)
            .isCamera(false)
            .setSelectorStyle(SelectorStyle.create())
            .isCompress(false)
            .isGif(true)
            .isPreview(false)
            .selectionMode(1)
            .setCropEngine(createCropLauncher())
            .forResult(onResultCallback)
    }

    /**
     * Same flow as pickMedia but limited to images and with no crop flag set; result and cancel
     * handling match pickMedia.
     */
    fun pickMediaAsync(event: String, activity: Activity, clazz: Class<*>, c: Callback2<PickResult>) {
        AnalyticsTracker.track2(Codecs.path(""), AnalyticsTracker.buildParams(
            Codecs.path(""), Codecs.path(""), Codecs.path(""), Codecs.path(""),
            event = event
        ))
        val type = MediaType2.ofImage()
        MediaSelector.create(activity)
            .openGallery(MediaType2.ofImage())
            .maxSelectNum(1) // 图片选择张数
            .isCamera(false) // 是否弹出拍照
            .setSelectorStyle(SelectorStyle.create())
            .isCompress(false) // 是否压缩图片
            .isGif(true) // 是否显示gif图片
            .selectionMode(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(medias: ArrayList<LocalMedia>?) {
                    // 结果回调
                    if (medias.isNullOrEmpty()) return
                    c.call(PickResult(type, clazz, medias))
                }

                override fun onCancel() {
                    // 取消
                }
            })
    }

}
