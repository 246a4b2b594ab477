/*
 * Gives an activity a colored or transparent status bar by setting the translucent status flag and
 * drawing its own view beneath the bar. setStatusBarColor replaces any earlier tagged bar view on
 * the decor view and pushes the content's first child down by the bar height. setTransparent
 * removes that view and takes the margin back. A tag on the content view records whether the
 * margin was added, so repeated calls neither stack nor undo it twice.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import dev.utils.R

@TargetApi(Build.VERSION_CODES.KITKAT)
object StatusBarUtils {
    // 伪状态栏 View 的标记
    private val STATUS_BAR_TAG: String = TextCodec.decode("")
    // 内容 View 已加上边距的标记
    private val OFFSET_TAG: String = TextCodec.decode("")

    /**
     * Gravity TOP with the status-bar height places the view over the strip that the translucent
     * flag leaves showing; the tag lets removeFakeStatusBar find it later.
     */
    private fun addFakeStatusBar(activity: Activity, color: Int, statusBarHeight: Int): View {
        val decorView = activity.window.decorView
        val statusView = View(activity)
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
        layoutParams.gravity = Gravity.TOP
        statusView.layoutParams = layoutParams
        statusView.setBackgroundColor(color)
        statusView.tag = STATUS_BAR_TAG
        (decorView as ViewGroup).addView(statusView)
        return statusView
    }

    private fun removeFakeStatusBar(activity: Activity) {
        val decorView = activity.window.decorView
        val fakeStatusBarView = decorView.findViewWithTag<View>(STATUS_BAR_TAG)
        if (fakeStatusBarView != null) {
            (decorView as ViewGroup).removeView(fakeStatusBarView)
        }
    }

    /**
     * Looks up a system dimension resource by name; when it is not found the result is 0, so the
     * bar view and the margin get no height.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        val resourceId = context.resources
            .getIdentifier(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))
        if (resourceId > 0) {
            statusBarHeight = context.resources.getDimensionPixelOffset(resourceId)
        }
        return statusBarHeight
    }

    private fun addTopMargin(contentView: View?, statusBarHeight: Int) {
        if (contentView == null) {
            return
        }
        // With a 24 px bar, the first call sets topMargin to 24 and tags the view; a second call
        // sees the tag and leaves it at 24 instead of 48.
        if (OFFSET_TAG != contentView.tag) {
            val paramsNew = contentView.layoutParams as FrameLayout.LayoutParams
            paramsNew.topMargin += statusBarHeight
            contentView.layoutParams = paramsNew
            contentView.tag = OFFSET_TAG
        }
    }

    private fun removeTopMargin(contentView: View?, statusBarHeight: Int) {
        if (contentView == null) {
            return
        }
        // Subtracts only when the tag shows the margin was added, so calling setTransparent first
        // or twice leaves topMargin as it was.
        if (OFFSET_TAG == contentView.tag) {
            val paramsNew = contentView.layoutParams as FrameLayout.LayoutParams
            paramsNew.topMargin -= statusBarHeight
            contentView.layoutParams = paramsNew
            contentView.tag = null
        }
    }

    fun setStatusBarColor(activity: Activity, statusColor: Int) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val rootView = window.findViewById<ViewGroup>(android.R.id.content)
        val contentView = rootView.getChildAt(0)
        val statusBarHeight = getStatusBarHeight(activity)
        // Removing first keeps a single bar view, so a color change replaces the view instead of
        // stacking another.
        removeFakeStatusBar(activity)
        addFakeStatusBar(activity, statusColor, statusBarHeight)
        //改变包含标题的容器的顶部边距
        addTopMargin(contentView, statusBarHeight)
        contentView?.fitsSystemWindows = false
        // When the activity has a view with the looked-up ID, the theme's actionBarSize is
        // converted to pixels and passed on as a top padding.
        if (activity.findViewById<View?>(
                activity.resources.getIdentifier(TextCodec.decode(""), TextCodec.decode(""), activity.packageName)
            ) != null) {
            val tv = TypedValue()
            if (activity.theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
                val actionBarHeight = TypedValue.complexToDimensionPixelSize(
                    tv.data,
                    activity.resources.displayMetrics
                )
                //ActionBar上边距
                StatusBarHelper3.setContentTopPadding(activity, actionBarHeight)
            }
        }
    }

    fun setTransparent(activity: Activity) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        val contentView = rootView.getChildAt(0)
        removeFakeStatusBar(activity)
        val statusBarHeight = getStatusBarHeight(activity)
        removeTopMargin(contentView, statusBarHeight)
        contentView?.fitsSystemWindows = false
    }
}
