package unnamed

import android.app.Activity

/** The app's progress overlay while something loads */
object LoadingHelper {
    /**
     * Kept from show so that dismiss hides the overlay on the same activity and then forgets it; a
     * second show replaces the first one's activity.
     */
    private var activity: Activity? = null

    fun show(title: String = "加载中…", activity: Activity? = null) {
        this.activity = activity
        AppConfigHelper.showProgressBar(title, activity = activity)
    }

    fun dismiss() {
        AppConfigHelper.hideProgressBar(activity)
        activity = null
    }
}
