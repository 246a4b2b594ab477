/*
 * A centred popup whose three buttons each close it and then pass one EventType to the callback
 * given at construction.
 */
package unnamed

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.core.CenterPopupView

/** Asked when the user leaves the decorate permission page: leave, watch the course, or go on granting. */
class RetainUser4DecoratePermissionDialog(
    context: Context,
    private val callback: Callback2<EventType>
) : CenterPopupView(context) {

    enum class EventType {
        BACK,
        COURSE,
        CONTINUE
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_for_decorate_permission

    override fun onCreate() {
        super.onCreate()
        // The lookups return non-null Views here, so each of these three ids must exist in the
        // layout from getImplLayoutId or the click setup throws.
        findViewById<View>(R.id.tvBack).setOnClickListener { choose(EventType.BACK) }
        findViewById<View>(R.id.tvCourse).setOnClickListener { choose(EventType.COURSE) }
        findViewById<View>(R.id.tvContinue).setOnClickListener { choose(EventType.CONTINUE) }
    }

    /**
     * Each tap dismisses the dialog first and only then reports the choice, so the callback runs
     * with the dialog already closing.
     */
    private fun choose(type: EventType) {
        dismiss()
        callback.call(type)
    }
}
