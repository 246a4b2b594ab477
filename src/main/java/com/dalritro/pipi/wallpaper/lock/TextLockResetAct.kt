package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import kotlinx.android.synthetic.main.activity_text_lock_reset.*
import unnamed.AnalyticsTracker
import unnamed.DialogFactory
import unnamed.TextCodec

/**
 * Activity that resets the text lock. Once the forget-password dialog confirms, the lock view
 * switches from text input to line drawing, and a second drawing that matches the first ends the
 * flow with a toast and a return to the previous screen.
 */
class TextLockResetAct : BaseActivity() {
    // Current step of the reset flow; selects the hint text sent with the tracking event
    var step: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_reset
    }

    override fun initView() {
        super.initView()
        // Starts in text-input mode; the switch to line drawing happens only inside the dialog
        // callback.
        textLockView.setMode(LockViewMode.INPUT_TEXT)
    }

    override fun onStart() {
        super.onStart()

        // Re-sends the tracking event for the current step each time the activity becomes visible,
        // so coming back mid-flow reports step 1 or 2 instead of 0.
        moveToStep(step)
    }

    override fun setupListeners() {
        super.setupListeners()

        imgClose.setOnClickListener {
            onBackPressed()
        }

        tvNextSet.setOnClickListener {
            // This block runs only through the dialog's callback, so dismissing the dialog leaves
            // the step, the mode and the button unchanged.
            popPwdForgetDialog {
                moveToStep(1)

                AnalyticsTracker.track2(
                    TextCodec.decode(""), AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode("")
                    )
                )

                textLockView.setMode(LockViewMode.DRAW_LINE)
                tvHintInfo.text = TextCodec.decode("")
                // Without this, a second tap could reopen the dialog and set the step back to 1
                // after a first line was already drawn.
                tvNextSet.isClickable = false
            }
        }

        // Steps advance only from lock view states. A first finished drawing moves to step 2, a
        // failed second drawing only recolors the hint, and a matching second drawing closes the
        // screen.
        textLockView.setLockViewStateChangeListener {
            when (it) {
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> moveToStep(2)
                // The step stays at 2, so the user can draw the confirming line again.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {

                    AnalyticsTracker.track2(
                        TextCodec.decode(""), AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode("")
                        )
                    )

                    tvHintInfo.text = TextCodec.decode("")
                    tvHintInfo.setTextColor(Color.parseColor(TextCodec.decode("")))
                }
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    AnalyticsTracker.track2(
                        TextCodec.decode(""), AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode("")
                        )
                    )
                    ToastUtils.showShort(TextCodec.decode(""))
                    // This is the only state that leaves the screen from the lock view.
                    onBackPressed()
                }
                // Tapping a text cell is only tracked and does not change the step.
                LockViewState.CLICK_TEXT_CELL -> {

                    AnalyticsTracker.track2(
                        TextCodec.decode(""), AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode("")
                        )
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Maps the step to its hint text; any value outside 0 to 2 gives an empty hint.
     */
    private fun getHintText(): String {
        return when (step) {
            0 -> TextCodec.decode("")
            1 -> TextCodec.decode("")
            2 -> TextCodec.decode("")
            else -> ""
        }
    }

    /**
     * Stores the step before building the event, so getHintText reports the new step. View changes
     * for each step are left to the callers.
     */
    private fun moveToStep(targetStep: Int) {
        step = targetStep
        AnalyticsTracker.track2(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                content = TextCodec.decode(""),
                content_name = getHintText()
            )
        )
    }

    private fun popPwdForgetDialog(checkCallback: () -> Unit) {
        // checkCallback runs only when PwdForgetDialog invokes its lambda.
        DialogFactory.Builder(this).setDialog(PwdForgetDialog(this) { checkCallback() })
            .show()
    }

    companion object {
        /**
         * No extras are passed, because each new instance begins at step 0.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockResetAct::class.java))
        }
    }
}
