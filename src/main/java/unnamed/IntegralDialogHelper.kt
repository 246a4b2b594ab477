/*
 * Gates an integral entry button, logs analytics on bind and on click, and opens a non-cancelable
 * MoveIntegralDialog on the top activity. Because isFeatureEnabled returns false, bindView exits
 * at once, so the view keeps its visibility and gets no listener. reportLog builds a nested JSON
 * parameter and hands it to AppSdkFacade.openUrl.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog
import org.json.JSONObject

object IntegralDialogHelper {

    /** 入口开关，当前关闭 */
    fun isFeatureEnabled(): Boolean = false

    fun bindView(view: View) {
        if (!isFeatureEnabled()) return
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                actionType = TextCodec.decode("")
            )
        )

        view.visibility = View.VISIBLE
        view.setOnClickListener { onClickIntegral(it) }
    }

    private fun onClickIntegral(view: View) {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        // Uses whichever activity is on top at click time, not the view's own context.
        showMoveIntegralDialog(ActivityUtils.getTopActivity())
    }

    fun showMoveIntegralDialog(activity: Activity) {
        // The builder gets the application context, while the dialog itself is built with the
        // activity.
        DialogFactory.DialogBuilder(activity.applicationContext)
            .setCancelable(false)
            .setDialog(MoveIntegralDialog(activity))
            .show()
    }

    fun reportLog(context: Context) {
        // 组装参数后交给 AppSdkFacade 打开
        val param = JSONObject()
        val extraParam = JSONObject()
        param.put(TextCodec.decode(""), TextCodec.decode(""))
        // extraParam is nested before it is filled; org.json keeps the same object, so the later
        // puts still appear in param.toString().
        param.put(TextCodec.decode(""), extraParam)
        if (AppManager.getNetMode() == 0) {
            extraParam.put(TextCodec.decode(""), TextCodec.decode(""))
        } else {
            extraParam.put(TextCodec.decode(""), TextCodec.decode(""))
        }
        extraParam.put(TextCodec.decode(""), true)
        extraParam.put(TextCodec.decode(""), false)
        extraParam.put(TextCodec.decode(""), true)
        extraParam.put(TextCodec.decode(""), false)
        extraParam.put(TextCodec.decode(""), JsBridge::class.java.name)

        AppSdkFacade.openUrl(context, param.toString())
    }

}
