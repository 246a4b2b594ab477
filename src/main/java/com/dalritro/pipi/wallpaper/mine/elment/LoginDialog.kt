/*
 * A centered login popup in which the agreement checkbox gates login, either directly or after a
 * confirmation dialog. doLogin starts the SDK request, and its listener stores the login info,
 * posts an ItemState event and notifies the two optional callbacks. commonCallBack comes from the
 * constructor and hears both outcomes. loginSuccessCallBack is set through
 * withLoginSuccessCallBack and hears only the success branch. Both are read when the result
 * arrives, not when the request starts.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.drawable.DrawableCreator
import com.yao.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityLifecycleTracker2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.AppInfoReporter
import unnamed.AppSdkFacade
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.ItemState
import unnamed.LoginListener2
import unnamed.ResultCallback2
import unnamed.SessionConfig
import unnamed.TextCodec
import unnamed.intDpToPxFloat

class LoginDialog(
    context: Context,
    var commonCallBack: ResultCallback2? = null
) :
    BaseCenterPopupView(context) {
    var mContext: Context = context
    /**
     * Null until withLoginSuccessCallBack is called; it is invoked with a safe call, so an unset
     * callback is simply skipped.
     */
    var loginSuccessCallBack: LoginSuccessCallback? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }

    /**
     * Screen width minus 48dp: on a 1080px-wide screen at density 3 that is 1080 − 144 = 936px.
     * getMaxWidth returns the same value, so the popup cannot grow past it.
     */
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()

        // When already logged in, the login button gets a background built at runtime: 24dp
        // rounded corners in the theme color.
        if (AppConfigHelper.isLoggedIn()) {
            val vLogin = findViewById<View>(R.id.vLogin)
            val drawableCreator = DrawableCreator.Builder()

            drawableCreator.setCornersRadius(24.intDpToPxFloat(context))
            drawableCreator.setSolidColor(ColorUtils.getColor(R.color.theme_color_nature))

            vLogin.background = drawableCreator.build()
        }

        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), showType = TextCodec.decode("")))

        // Tapping anywhere on the row toggles the checkbox, so the user need not hit the small box
        // itself.
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            findViewById<CheckBox>(R.id.cbAgree).isChecked = !findViewById<CheckBox>(R.id.cbAgree).isChecked
        }
        findViewById<View>(R.id.vLogin).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            // Login proceeds only with the agreement checked. Otherwise the confirmation dialog is
            // shown and this popup stays open until that dialog calls back.
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                doLogin()
                dismiss()
            } else {
                AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), showType = TextCodec.decode("")))
                DialogFactory.DialogBuilder(mContext)
                    .setDialog(
                        ConfirmAgreementDialog(
                            mContext,
                            object : Callback2<Int> {
                                override fun call(o: Int) {
                                    // onConfirmed ignores the value passed back, so any call from
                                    // the confirmation dialog starts login and closes this popup.
                                    onConfirmed((o as Number).toInt())
                                }

                                private fun onConfirmed(which: Int) {
                                    doLogin()
                                    dismiss()
                                }
                            })
                    )
                    .show()


            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            AppInfoReporter.reportPreferredInfo(mContext)
        }

        findViewById<TextView>(R.id.tvAgreement2).setOnClickListener {
            AppInfoReporter.reportAlternateInfo(mContext)
        }
    }

    /**
     * 调用登录
     */
    private fun doLogin() {
        ActivityLifecycleTracker2.suppressAd()
        AppSdkFacade.startAppInfoRequest(mContext, object : LoginListener2 {
            // A UserInfo result is only logged; nothing is stored and no callback fires on this
            // path.
            override fun onSuccess(userInfo: UserInfo?) {
                Tag.log(TextCodec.decode("") + userInfo?.toString())
            }

            override fun onFailure(loginInfo: SessionConfig?) {
                // A null result returns silently, so neither callback hears about it.
                loginInfo ?: return
                // A code of 0 takes the branch that persists the info, shows a toast, posts
                // ItemState with true and calls both callbacks. Any other code shows the result's
                // path text as a toast and reports failure through commonCallBack only.
                if (loginInfo.code == 0) {
                    Tag.log(TextCodec.decode("") + loginInfo)
                    AppConfigHelper.setLoginInfo(loginInfo)
                    Toast.makeText(mContext, TextCodec.decode(""), Toast.LENGTH_SHORT).show()
                    EventBus.getDefault().post(ItemState(loginInfo, true))
                    loginSuccessCallBack?.onLoginSuccess()
                    AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
                    commonCallBack?.onSuccess(null)
                } else {
                    ToastUtils.showShort(loginInfo.path)
                    commonCallBack?.onFailed()
                }
            }
        })
    }

    /**
     * Returns this so the callback can be chained onto the constructor call before the dialog is
     * shown.
     */
    fun withLoginSuccessCallBack(back: LoginSuccessCallback): LoginDialog {
        loginSuccessCallBack = back
        return this
    }

    interface LoginSuccessCallback {
        fun onLoginSuccess()
    }
}
