/*
 * Shows a long toast with a custom layout placed 200 px below the top of the screen. The layout is
 * inflated once in init and reused for every show, and setTextAndShow fills a TextView in it
 * first. show posts the work to the UI thread of the current top activity.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ActivityUtils

class ToastHelper(private val context: Context, layoutId: Int) {
    private val view: View?

    init {
        view = LayoutInflater.from(context).inflate(layoutId, null)
    }

    fun setTextAndShow(text: String, id: Int) {
        val textView = view?.findViewById<View>(id) as TextView?
        textView?.text = text
        show()
    }

    fun show() {
        ActivityUtils.getTopActivity().runOnUiThread { showToast(this) }
    }

    companion object {
        private fun showToast(helper: ToastHelper) {
            val toast = Toast(helper.context)
            toast.setGravity(Gravity.TOP, 0, 200)
            toast.duration = Toast.LENGTH_LONG
            toast.setView(helper.view)
            toast.show()
        }
    }
}
