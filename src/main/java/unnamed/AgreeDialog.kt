/*
 * Shows a centered, title-less consent dialog whose two buttons each run an optional caller
 * callback, record an analytics event and then close the dialog. Callers can only configure it
 * through Builder, whose listeners and outside-touch flag the init block copies into the dialog's
 * fields at construction. onCreate inflates the layout, fills in the content text and wires up the
 * buttons. onStart then styles and sizes the window each time the dialog becomes visible.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

class AgreeDialog private constructor(context: Context, builder: Builder) : Dialog(context) {

    private var context: Context = context
    private var leftListener: ClickListener? = null
    private var rightListener: ClickListener? = null
    /**
     * Defaults to false, so touching outside leaves the dialog open unless the builder enables it;
     * it is applied in onCreate.
     */
    private var cancelableOnTouchOutside = false
    /**
     * Assigned in onCreate; because it is lateinit, reading it before the dialog is first created
     * throws.
     */
    lateinit var rootView: View

    interface ClickListener {
        fun onClick()
    }

    init {
        this.context = builder.context
        this.leftListener = builder.leftListener
        this.rightListener = builder.rightListener
        this.cancelableOnTouchOutside = builder.isCancelable
    }

    /**
     * Looks the buttons up in the dialog's content, so it must run after setContentView. Each
     * handler calls its listener, then tracks, then dismisses, so a null listener still closes the
     * dialog.
     */
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            leftListener?.onClick()
            AnalyticsTracker.track2(TextCodec.decode(""),
                 AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""),
                     TextCodec.decode(""), TextCodec.decode("")))
            dismiss()
        }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            rightListener?.onClick()
            AnalyticsTracker.track2(TextCodec.decode(""),
                 AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""),
                     TextCodec.decode(""), TextCodec.decode("")))
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        rootView = LayoutInflater.from(getContext()).inflate(com.lemon.nmbz.R.layout.layout_dialog_agree, null)
        setContentView(rootView)

        val contentTv = rootView.findViewById<TextView>(R.id.tvContent)
        // The app name from resources is appended after the decoded prefix.
        val text = TextCodec.decode("") + getContext().getString(com.qq.e.R.string.app_name)
        contentTv.text = text

        setCanceledOnTouchOutside(cancelableOnTouchOutside)
        bindClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the gravity, transparent background, animation and width are
        // reapplied each time the dialog is shown.
        window?.let {
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawableResource(dev.utils.R.color.transparent)
            it.setWindowAnimations(com.lemon.nmbz.R.style.lph0)
            it.windowManager?.let { windowManager ->
                val params = window!!.attributes
                val windowManager1 = window!!.windowManager
                val metrics = DisplayMetrics()
                windowManager1.defaultDisplay.getRealMetrics(metrics)
                // Width is fixed at 316 dp converted to pixels for the current density, for
                // example 948 px at density 3.0; height is not changed here.
                params?.width = ConvertUtils.dp2px(316f)
                // Assigning the attributes back is what makes the window apply the new width.
                window!!.attributes = params
            }
        }
    }

    /**
     * Collects options before build. build hands over the builder itself, and the dialog copies
     * the values at once, so changing the builder afterwards does not affect a dialog already
     * built.
     */
    class Builder(val context: Context) {
        var leftListener: ClickListener? = null
        var rightListener: ClickListener? = null

        var isCancelable = false

        fun build(): AgreeDialog {
            return AgreeDialog(context, this)
        }

        fun withLeftListener(listener: ClickListener?): Builder {
            leftListener = listener
            return this
        }

        fun withRightListener(listener: ClickListener?): Builder {
            rightListener = listener
            return this
        }

        fun withCancelable(cancelable: Boolean): Builder {
            isCancelable = cancelable
            return this
        }
    }
}
