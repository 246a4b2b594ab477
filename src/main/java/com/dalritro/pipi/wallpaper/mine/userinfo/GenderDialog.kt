/*
 * Bottom popup for choosing a gender by tapping one of two images; the constructor's `gender` only
 * preselects an image (1 boy, 2 girl). Opening writes false to an `SPUtils` key and tracks a
 * display event. Each tap swaps the images, sets `selectedGender` and uploads it at once, with
 * this dialog as the callback, so there is no confirm step. `onSuccess` and `onFailure` notify the
 * listener and dismiss. `onDismiss` tracks a close event and picks a toast from `selectedGender`.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_gender.view.*
import org.json.JSONObject
import unnamed.AdStateManager
import unnamed.AnalyticsTracker
import unnamed.EventCallbacks
import unnamed.EventReporter
import unnamed.GenderListener
import unnamed.StringDecoder

class GenderDialog(var mContext: Context, var gender: Int = 0, val listener: GenderListener? = null) : BaseBottomPopupView(mContext), EventCallbacks.JsonCallback {

    /**
     * Starts at 0 even when the constructor passes a preselected `gender`, so only a tap changes
     * what gets uploaded.
     */
    private var selectedGender = 0

    /**
     * 性别类型
     * 0：未选择
     * 1：男
     * 2：女
     * 3：未填写
     */

    override fun onCreate() {
        super.onCreate()

        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        // 埋点事件，显示性别引导框
        AnalyticsTracker.track2(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(e1 = StringDecoder.decode(""), e2 = StringDecoder.decode(""), e4 = StringDecoder.decode(""))
        )

        /**
         * 性别类型
         * 0：未选择
         * 1：男
         * 2：女
         * 3：未填写
         */
        when (gender) {
            // Only the matching image is marked; the other keeps its layout default.
            1 -> {
                boysImge.setImageResource(R.mipmap.bg_boy_checked)
            }

            2 -> {
                girlImge.setImageResource(R.mipmap.bg_girl_checked)
            }
        }
        boysImge.setOnClickListener {

            // 埋点，点击男性
            AnalyticsTracker.track2(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(e1 = StringDecoder.decode(""), e2 = StringDecoder.decode(""), e3 = StringDecoder.decode(""), e4 = StringDecoder.decode(""))
            )
            // The other image is reset so only one ever shows as checked after a tap.
            girlImge.setImageResource(R.mipmap.bg_girl_unselected)
            boysImge.setImageResource(R.mipmap.bg_boy_checked)
            selectedGender = 1
            // Uploads on every tap, so tapping twice sends two requests.
            saveGender()
        }
        girlImge.setOnClickListener {
            // 埋点，点击女性
            AnalyticsTracker.track2(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(e1 = StringDecoder.decode(""), e2 = StringDecoder.decode(""), e3 = StringDecoder.decode(""), e4 = StringDecoder.decode(""))
            )

            boysImge.setImageResource(R.mipmap.bg_boy_unselected)
            girlImge.setImageResource(R.mipmap.bg_girl_checked)
            selectedGender = 2
            saveGender()
        }

        close.setOnClickListener {
            // After this toast `onDismiss` shows a second one; with no tap `selectedGender` is
            // still 0 and takes its `else` branch.
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            listener?.onSelected(null)
            dismiss()
        }
    }


    override fun getImplLayoutId(): Int = R.layout.dialog_gender


    fun saveGender() {
        val params = JSONObject()
        // The request body holds one key with the numeric gender code.
        params.put(StringDecoder.decode(""), selectedGender)
        EventReporter().uploadGender(params, this)
    }

    override fun onDismiss() {
        super.onDismiss()
        // 埋点，关闭性别引导框
        AnalyticsTracker.track2(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(e1 = StringDecoder.decode(""), e2 = StringDecoder.decode(""), e3 = StringDecoder.decode(""), e4 = StringDecoder.decode(""))
        )

        // `onFailure` sets 3 before dismissing, so a failed upload lands in the 3 branch, while a
        // success keeps 1 or 2.
        when (selectedGender) {
            1 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()

            2 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()

            3 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()

            else -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }


    }

    override fun onSuccess(json: JSONObject?) {

        AdStateManager.bodyType()

        // Only 1 gets the first value; 2, or any other code, gets the second.
        if (selectedGender == 1) {
            listener?.onSelected(StringDecoder.decode(""))
        } else {
            listener?.onSelected(StringDecoder.decode(""))

        }
        dismiss()
    }

    override fun onFailure(json: JSONObject?) {

        // Assigned before `dismiss` so `onDismiss` sees 3 and picks the failure toast.
        selectedGender = 3 // 记录保存失败

        listener?.onSelected(null)
        dismiss()

    }


}
