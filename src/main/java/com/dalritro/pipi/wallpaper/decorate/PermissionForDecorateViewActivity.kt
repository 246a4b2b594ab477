/*
 * Guides the user through granting two permissions: the draw-over-other-apps overlay and an
 * accessibility service checked through DecorateManager. Each onStart re-checks both, restyles
 * each permission row as granted or pending, and finishes the screen once both are granted. Row
 * buttons go through companion helpers that log an event, suppress ads and play a voice hint
 * before opening the system screen. Back navigation can show a retain dialog on certain ROMs while
 * a permission is missing. On destruction the activity reports success or failure to
 * DecorateManager.
 */
package com.dalritro.pipi.wallpaper.decorate

import unnamed.RetainUser4DecoratePermissionDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.AdSuppressor
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.CourseDialogLauncher
import unnamed.DecorateManager
import unnamed.DialogFactory
import unnamed.LinkOpener
import unnamed.TextCodec

/**
 * The permission state lives only in the system, and nothing is cached in fields. Every check
 * queries PermissionUtils or DecorateManager again.
 */
class PermissionForDecorateViewActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_decorate_view
    }

    override fun initView() {
        super.initView()
        // These labels are only starting values, because each onStart rewrites the text of tv22
        // and tv32 in both branches of the refresh methods.
        findViewById<TextView>(R.id.tv22).text = TextCodec.decode("") + StringUtils.getString(R.string.app_name) + TextCodec.decode("")
        findViewById<TextView>(R.id.tv32).text = TextCodec.decode("") + StringUtils.getString(R.string.app_name) + TextCodec.decode("")
        findViewById<TextView>(R.id.tvTitle).text = TextCodec.decode("")
    }

    /**
     * The back row is looked up with a safe call, so a layout without llBackTitle still binds the
     * other four buttons.
     */
    override fun setupListeners() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener { onBackClick(this, it) }
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClick(this, it) }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibilityClick(this, it) }
        findViewById<TextView>(R.id.tvQQGroup).setOnClickListener { onQqGroupClick(this, it) }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { onCourseClick(this, it) }
    }

    /**
     * System back and the title-bar back button share handleBackPress, so both follow the same
     * retain rule.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * The retain dialog appears only when the ROM matches shouldShowRetain and at least one
     * permission is still missing. In every other case the activity closes normally.
     */
    fun handleBackPress() {
        if (shouldShowRetain() && !isAllPermissionGranted()) {
            showRetainDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The report uses the state at destruction time. If the overlay is granted but accessibility
     * is off, isAllPermissionGranted returns false and notifyPermissionFailed is sent. When
     * onStart finishes the activity after both grants, notifyPermissionGranted is sent.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isAllPermissionGranted()) {
            DecorateManager.notifyPermissionGranted()
        } else {
            DecorateManager.notifyPermissionFailed()
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.track2(TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                action = TextCodec.decode("")
            ))

        // Both results are stored before the check. Testing them with && directly would
        // short-circuit and skip restyling the overlay row when accessibility is off.
        val accessibilityGranted = refreshAccessibilityItem()
        val floatGranted = refreshFloatItem()

        // Returning from system settings restarts the activity and runs this check again, so
        // granting the last permission closes the screen with no extra tap.
        if (accessibilityGranted && floatGranted) {
            finish()
        }
    }

    /**
     * The ROM name is logged before matching. Four vendor checks plus one name comparison give
     * true, and any other ROM gives false, so back closes at once there.
     */
    fun shouldShowRetain(): Boolean {
        Tag.log(TextCodec.decode("") + RomUtils.getRomInfo().name)
        return when {
            RomUtils.isHuawei() -> true
            TextCodec.decode("") == RomUtils.getRomInfo().name -> true
            RomUtils.isOppo() -> true
            RomUtils.isVivo() -> true
            RomUtils.isXiaomi() -> true
            else -> false
        }
    }

    // 显示挽留弹窗
    private fun showRetainDialog() {
        // The dialog callback handles two event types. BACK finishes the activity, which makes
        // onDestroy report the missing permission. COURSE shows the course dialog and leaves the
        // user on this screen. Any other event type does nothing here.
        DialogFactory.DialogBuilder(this)
            .setDialog(RetainUser4DecoratePermissionDialog(this, object : Callback2<RetainUser4DecoratePermissionDialog.EventType> {
                override fun call(type: RetainUser4DecoratePermissionDialog.EventType) {
                    when (type) {
                        RetainUser4DecoratePermissionDialog.EventType.BACK -> finish()
                        RetainUser4DecoratePermissionDialog.EventType.COURSE -> openCourseFromDialog(this@PermissionForDecorateViewActivity)
                        else -> {}
                    }
                }
            }))
            .show()
    }

    companion object {
        /**
         * Logs the tap, then takes the same path as the system back key.
         */
        private fun onBackClick(activity: PermissionForDecorateViewActivity, v: View) {
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                ))
            activity.handleBackPress()
        }

        /**
         * Opens the group link through LinkOpener and logs nothing, unlike the other row handlers.
         */
        private fun onQqGroupClick(activity: PermissionForDecorateViewActivity, v: View) {
            LinkOpener.navigate(activity, LinkType.QQ_GROUP)
        }

        private fun onFloatClick(activity: PermissionForDecorateViewActivity, v: View) {
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                ))

            // The button is already made unclickable once the overlay is granted, and this check
            // also stops a repeat request.
            if (!activity.isFloatGranted()) {
                AdSuppressor.suppressAd()

                val sceneType = VoiceHintHelper.SceneType.FLOAT
                VoiceHintHelper.playHint(activity, sceneType)
                // onGranted is empty because the next onStart refreshes the row when the user
                // returns. A denial only shows a short toast.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }
                    override fun onDenied() {
                        ToastUtils.showShort(TextCodec.decode(""), *emptyArray<Any>())
                    }
                })
            }
        }

        private fun onAccessibilityClick(activity: PermissionForDecorateViewActivity, v: View) {
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                ))

            val decorateManager = DecorateManager
            // Acts only while the service is off. Opening settings gives no callback, so the
            // result is seen only in the next onStart.
            if (!decorateManager.isAccessibilityServiceEnabled(activity)) {
                AdSuppressor.suppressAd()

                val sceneType = VoiceHintHelper.SceneType.ACCESSIBILITY
                VoiceHintHelper.playHint(activity, sceneType)
                decorateManager.openAccessibilitySettings(activity)
            }
        }

        private fun onCourseClick(activity: PermissionForDecorateViewActivity, view: View) {
            // Starts the full course activity, while the retain dialog's COURSE event goes to
            // CourseDialogLauncher instead.
            activity.startActivity(Intent(activity, Course4DecorateAct::class.java))
        }

        private fun openCourseFromDialog(activity: PermissionForDecorateViewActivity) {
            activity.showCoursePage()
        }
    }

    private fun isFloatGranted(): Boolean {
        // Below API 23 (M) the overlay permission is not gated at runtime, so for example SDK 22
        // returns true without asking PermissionUtils.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Both conditions must hold. handleBackPress and onDestroy use this to choose between the
     * retain dialog and the granted or failed report.
     */
    fun isAllPermissionGranted(): Boolean {
        return isFloatGranted() && DecorateManager.isAccessibilityServiceEnabled(this)
    }

    /**
     * Restyles the accessibility row and returns whether the service is enabled, which onStart
     * uses to decide whether to finish.
     */
    private fun refreshAccessibilityItem(): Boolean {
        val granted = DecorateManager.isAccessibilityServiceEnabled(this)
        // Granted state shows a white card, a dark icon and a badge button with its text cleared
        // and clicks turned off. The analytics event fires on every onStart while the service
        // stays enabled.
        if (granted) {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv22).text = TextCodec.decode("")
            val tvAccessible = findViewById<TextView>(R.id.tvAccessible)
            tvAccessible.setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            tvAccessible.text = ""
            tvAccessible.isClickable = false

            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                ))
        } else {
            // Pending state shows a blue card and a description with the app name in its own
            // foreground color. The button becomes clickable again, so a service turned off later
            // can be requested anew.
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(TextCodec.decode("")))
            val string = SpanUtils.with(findViewById<TextView>(R.id.tv2))
                .append(TextCodec.decode(""))
                .append("" + getResources().getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .append(TextCodec.decode(""))
                .create()
            findViewById<TextView>(R.id.tv22).text = string
            val tvAccessible = findViewById<TextView>(R.id.tvAccessible)
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c16)
            tvAccessible.text = TextCodec.decode("")
            tvAccessible.isClickable = true
        }
        return granted
    }

    /**
     * Mirrors refreshAccessibilityItem for the overlay row, with the same white or blue styling,
     * badge and clickable rules, using isFloatGranted as the check.
     */
    private fun refreshFloatItem(): Boolean {
        val granted = isFloatGranted()
        if (granted) {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv32).text = TextCodec.decode("")
            val tvFloat = findViewById<TextView>(R.id.tvFloat)
            tvFloat.setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            tvFloat.text = ""
            tvFloat.isClickable = false

            // Like the accessibility event, this one is logged on each start while the overlay
            // stays granted, not just once.
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                ))
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(TextCodec.decode("")))
            val string = SpanUtils.with(findViewById<TextView>(R.id.tv2))
                .append(TextCodec.decode(""))
                .append(getResources().getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .append(TextCodec.decode(""))
                .create()
            findViewById<TextView>(R.id.tv32).text = string
            val tvFloat = findViewById<TextView>(R.id.tvFloat)
            tvFloat.setBackgroundResource(R.drawable.bg_white_c16)
            tvFloat.text = TextCodec.decode("")
            tvFloat.isClickable = true
        }
        return granted
    }

    // 显示课程页
    private fun showCoursePage() {
        // Reached only from the retain dialog's COURSE event, and it shows the course as a dialog
        // over this activity.
        CourseDialogLauncher.showAccessibleCourse(this)
    }
}
