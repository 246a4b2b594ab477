/*
 * Bottom popup that guides the user through the two grants decoration needs: drawing over other
 * apps and the DecorateManager accessibility service. onCreate wires the buttons. Each grant
 * button either sends the user to the matching system screen or, once its own permission is held,
 * dismisses the popup if both are held. The ON_START handler redraws both rows from the current
 * grant state. On dismissal, the caller's listener runs only when both permissions are held, so
 * closing early never triggers it.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

import unnamed.ActivityLifecycleTracker2
import unnamed.DecorateManager
import unnamed.TextCodec

/**
 * <pre>
 *     @desc  : 装饰权限申请弹框
 * </pre>
 */
class PermissionForDecorateViewDialog(
    var mContext: Activity,
    val listener: () -> Unit,
) : BaseBottomPopupView(mContext) {

    /**
     * Called from onCreate. Each handler re-checks the live permission state at click time rather
     * than trusting what the rows currently show.
     */
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            // Without overlay access, this requests it. A grant does nothing here, so the row
            // changes only when onStart redraws it, and a denial just shows a toast.
            if (!(hasFloatPermission())) {
                // Called before each trip to a system settings screen; keep it ahead of the
                // request.
                ActivityLifecycleTracker2.suppressAd()
                PermissionUtils.requestDrawOverlays ( object: PermissionUtils.SimpleCallback{
                    override fun onGranted() {}
                    override fun onDenied() {
                        ToastUtils.showShort(TextCodec.decode(""))
                    }
                })
            } else {
                // Overlay is already granted, so this dismisses only if accessibility is also on;
                // onDismiss then runs the listener, and otherwise the popup stays open.
                if (AssortedDecorate.PermissionChecker.canDecorate(mContext)) {
                    dismiss()
                }
            }
        }

        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            val mg = DecorateManager
            // Same pattern for the accessibility service: open its settings if it is off,
            // otherwise dismiss once both permissions are held.
            if (!mg.isAccessibilityServiceEnabled(mContext)) {
                ActivityLifecycleTracker2.suppressAd()
                mg.openAccessibilitySettings(mContext)
            } else {
                if (AssortedDecorate.PermissionChecker.canDecorate(mContext)) {
                    dismiss()
                }
            }
        }

        findViewById<TextView>(R.id.tvCourse).setOnClickListener {
            // Starts Course4DecorateAct on top and leaves the popup open.
            mContext.startActivity(Intent(mContext, Course4DecorateAct::class.java))
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            // Closing this way still runs the listener through onDismiss if both permissions
            // happen to be held.
            dismiss()
        }
    }

    // ========= 浮窗权限执行项highlight和button ================================
    private fun updateFloatItem(): Boolean {
        // When granted, the row gets a white card, a dark icon and a grant badge on a
        // non-clickable button, and the method returns true. When not granted, it gets a
        // highlighted card, a spanned hint and a clickable button, and returns false.
        return if (hasFloatPermission()) {
            findViewById<ConstraintLayout>(R.id.clFloat)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv32).text = TextCodec.decode("")

            findViewById<TextView>(R.id.tvFloat)
                .setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            // setOnClickListener makes a view clickable again, so this only sticks because it runs
            // after bindClickListeners.
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            true
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat)
                .setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(TextCodec.decode("")))
            // The hint is built from three parts: lead text, the app name in its own foreground
            // colour, then trailing text.
            val sb = SpanUtils
                .with(findViewById<TextView>(R.id.tv32))
                .append(TextCodec.decode(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .append(TextCodec.decode(""))
                .create()
            findViewById<TextView>(R.id.tv32).text = sb

            findViewById<TextView>(R.id.tvFloat)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = TextCodec.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            false
        }
    }

    /**
     * Mirrors updateFloatItem for the accessibility row, keyed on isAccessibilityServiceEnabled,
     * and returns true when the service is on.
     */
    private fun updateAccessibleItem(): Boolean {
        val mg = DecorateManager
        return if (mg.isAccessibilityServiceEnabled(context)) {
            findViewById<ConstraintLayout>(R.id.clAccessible)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv22).text = TextCodec.decode("")

            findViewById<TextView>(R.id.tvAccessible)
                .setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            true
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible)
                .setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(TextCodec.decode("")))
            val sb = SpanUtils
                .with(findViewById<TextView>(R.id.tv22))
                .append(TextCodec.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .append(TextCodec.decode(""))
                .create()
            findViewById<TextView>(R.id.tv22).text = sb

            findViewById<TextView>(R.id.tvAccessible)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = TextCodec.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            false
        }
    }

    private fun hasFloatPermission(): Boolean {
        // Same rule as the companion's hasOverlayPermission: always true below Android 6.0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.isGrantedDrawOverlays()
        } else {
            true
        }
    }

    override fun onCreate() {
        bindClickListeners()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_decorate_view
    }

    /**
     * Redraws both rows on ON_START, so the rows match the permission state after the user comes
     * back from a settings screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        updateAccessibleItem()
        updateFloatItem()
    }


    override fun onDismiss() {
        super.onDismiss()
        // Gates on the live permission state rather than on which button was pressed, so every
        // dismissal path with both permissions held runs the listener once.
        if (AssortedDecorate.PermissionChecker.canDecorate(mContext)) {
            listener()
        }
    }

}
