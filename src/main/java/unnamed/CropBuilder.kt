package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.yalantis.ucrop.model.AspectRatio

/** Starts CropActivity on a picture: crops [source] to the chosen aspect ratio into [output] */
class CropBuilder private constructor(private val source: Uri, private val output: Uri) {
    private var ratioX = 0f
    private var ratioY = 0f
    private var maxWidth = 0
    private var maxHeight = 0
    private var imageEngine: CropImageEngine? = null

    open class Options {
        internal var ratio: AspectRatio? = null

        fun setAspectRatioOptions(selectedIndex: Int, vararg ratios: AspectRatio) {
            ratio = ratios.getOrNull(selectedIndex)
        }

        fun addAspectRatio(index: Int, ratio: AspectRatio) {
            if (index == 0 || this.ratio == null) this.ratio = ratio
        }

        /** Scale, rotate, all: the gestures are the crop screen's; it crops centred */
        fun setAllowedGestures(scale: Int, rotate: Int, all: Int) {}
    }

    class CropConfig : Options()

    fun withOptions(options: Options) = apply {
        options.ratio?.let { setAspectRatio(it.aspectRatioX, it.aspectRatioY) }
    }

    fun setConfig(config: CropConfig) = withOptions(config)

    fun setAspectRatio(x: Float, y: Float) = apply {
        ratioX = x
        ratioY = y
    }

    fun setMaxResultSize(width: Int, height: Int) = apply {
        maxWidth = width
        maxHeight = height
    }

    fun setImageEngine(engine: CropImageEngine) = apply { imageEngine = engine }

    private fun intent(context: Context) = Intent(context, CropActivity::class.java)
        .putExtra(CropActivity.EXTRA_SOURCE, source)
        .putExtra(CropActivity.EXTRA_OUTPUT, output)
        .putExtra(CropActivity.EXTRA_RATIO_X, ratioX)
        .putExtra(CropActivity.EXTRA_RATIO_Y, ratioY)
        .putExtra(CropActivity.EXTRA_MAX_WIDTH, maxWidth)
        .putExtra(CropActivity.EXTRA_MAX_HEIGHT, maxHeight)

    fun start(activity: Activity, requestCode: Int = REQUEST_CROP) {
        activity.startActivityForResult(intent(activity), requestCode)
    }

    fun start(context: Context, fragment: Fragment, requestCode: Int = REQUEST_CROP) {
        fragment.startActivityForResult(intent(context), requestCode)
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96

        @JvmStatic
        @JvmOverloads
        fun of(source: Uri, output: Uri, dataSource: ArrayList<String?>? = null) = CropBuilder(source, output)

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(CropActivity.EXTRA_OUTPUT)

        @JvmStatic
        fun getError(intent: Intent): Throwable? = intent.getSerializableExtra(CropActivity.EXTRA_ERROR) as? Throwable
    }
}
