/*
 * A settings panel that inflates a fixed layout, labels its rows, copies lock state from
 * TextLockManager into its switches and hints, and wires each row to a handler. Every constructor
 * runs inflateLayout, then refreshViewState, then initClickEvent. Because the listeners are
 * attached only after the initial isChecked values are set, seeding the switches does not fire the
 * change handlers or write back to TextLockManager. Child views are looked up through
 * findCachedView, which stores results in viewCache. Each handler calls trackEvent before it acts,
 * and the two dialogs pass their results back to TextLockManager through callbacks.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import unnamed.TextLockExemptDisturbTimeDialog
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog

import unnamed.AnalyticsTracker
import unnamed.DecorateManager
import unnamed.DialogFactory
import unnamed.TextCodec

/**
 * The hosting Context must be an Activity, because every constructor casts it; inflating this view
 * with any other Context throws ClassCastException.
 */
class TextLockParameterView : RelativeLayout {
    // activity
    private var activity: Activity? = null

    // 存放view的集合
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * 清空view缓存
     */
    fun clearViews() {
        // After clearing, the next lookups go back to findViewById. Without this, references to
        // replaced child views would stay cached.
        viewCache.clear()
    }

    /**
     * 查找对应的内部View
     */
    fun findCachedView(viewId: Int): View? {
        var v = viewCache[viewId]
        // The search runs from this layout, so ids repeated inside each row, such as title or
        // checkBox, are looked up on the row container instead of through this cache.
        if (null == v) {
            v = findViewById(viewId)
            if (null != v) {
                viewCache[viewId] = v
            }
        }
        return v
    }

    /**
     * Both shorter constructors chain into the three-argument one with null attrs and a defStyle
     * of 0.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.activity = context as Activity
        inflateLayout()
        refreshViewState()
        initClickEvent()
    }

    /**
     * This constructor exists only from API 21, hence TargetApi. It repeats the same three setup
     * steps as the three-argument constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.activity = context as Activity
        inflateLayout()
        refreshViewState()
        initClickEvent()
    }

    /**
     * 初始化点击事件
     */
    private fun initClickEvent() {
        // Every lookup here uses !!, so a layout lacking any of these ids throws
        // NullPointerException during construction.
        val appLockSwitch = findCachedView(R.id.appLockSwitch)!!
        val checkBox = appLockSwitch.findViewById<CheckBox>(R.id.checkBox)
        // This listener fires on user taps and also on any later programmatic change to isChecked.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onAppLockChanged(this, buttonView, isChecked)
        }
        findCachedView(R.id.selectApp)!!.setOnClickListener { view ->
            onSelectAppClick(this, view)
        }
        findCachedView(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
            onLockSoundChanged(this, buttonView, isChecked)
        }
        findCachedView(R.id.appUsePermission)!!.setOnClickListener { view ->
            onAppUsePermissionClick(this, view)
        }
        findCachedView(R.id.windowPermission)!!.setOnClickListener { view ->
            onWindowPermissionClick(this, view)
        }
        findCachedView(R.id.unlockSetting)!!.setOnClickListener { view ->
            onUnlockSettingClick(this, view)
        }
        findCachedView(R.id.exemptDisturbTime)!!.setOnClickListener { view ->
            onExemptDisturbClick(this, view)
        }
    }

    /**
     * 填充布局
     */
    private fun inflateLayout() {
        // attachToRoot is true, so the inflated rows become children of this RelativeLayout and
        // are reachable through findCachedView.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)
        // Each row shares the inner ids title and titleExplain, so the text is set through the
        // row's own container.
        findCachedView(R.id.screenLockSwitch)!!.findViewById<TextView>(R.id.title).text = TextCodec.decode("")
        findCachedView(R.id.appLockSwitch)!!.findViewById<TextView>(R.id.title).text = TextCodec.decode("")
        findCachedView(R.id.selectApp)!!.findViewById<TextView>(R.id.title).text = TextCodec.decode("")
        findCachedView(R.id.lockSoundSwitch)!!.findViewById<TextView>(R.id.title).text = TextCodec.decode("")
        findCachedView(R.id.unlockSetting)!!.findViewById<TextView>(R.id.title).text = TextCodec.decode("")
        findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.title).text = TextCodec.decode("")
        findCachedView(R.id.appUsePermission)!!.findViewById<TextView>(R.id.title).text = TextCodec.decode("")
        findCachedView(R.id.appUsePermission)!!.findViewById<TextView>(R.id.titleExplain).text = TextCodec.decode("")
        findCachedView(R.id.windowPermission)!!.findViewById<TextView>(R.id.title).text = TextCodec.decode("")
        findCachedView(R.id.windowPermission)!!.findViewById<TextView>(R.id.titleExplain).text = TextCodec.decode("")
    }

    /**
     * 刷新开关与提示状态
     */
    private fun refreshViewState() {
        // The switch states come from TextLockManager. The lockSoundSwitch checkbox mirrors
        // isTutorialShown, the same flag its handler toggles.
        findCachedView(R.id.appLockSwitch)!!.findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isLockEnabled()
        findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint).text = TextLockManager.getTextLockContent()
        findCachedView(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isTutorialShown()
        refreshPermissionHints()
    }

    /**
     * 该方法依旧是再检查一下权限
     */
    fun refreshPermissionHints() {
        // 是否有辅助权限
        if (TextLockManager.isAccessibilityEnabled(context)) {
            // Each branch sets both the colour and the text of the row's hint. Color.parseColor
            // throws IllegalArgumentException if the decoded string is not a valid colour.
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.apply {
                setTextColor(Color.parseColor(TextCodec.decode("")))
            }
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.apply {
                text = TextCodec.decode("")
            }
        } else {
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.apply {
                setTextColor(Color.parseColor(TextCodec.decode("")))
            }
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.apply {
                text = TextCodec.decode("")
            }
        }
        // 是否有悬浮窗权限
        if (TextLockManager.hasOverlayPermission()) {
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.apply {
                setTextColor(Color.parseColor(TextCodec.decode("")))
            }
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.apply {
                text = TextCodec.decode("")
            }
        } else {
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.apply {
                setTextColor(Color.parseColor(TextCodec.decode("")))
            }
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.apply {
                text = TextCodec.decode("")
            }
        }
        // 上报事件
        trackEvent("", TextCodec.decode(""))
    }

    /**
     * 应用锁开关
     */
    private fun onAppLockChanged(view: TextLockParameterView, buttonView: CompoundButton, isChecked: Boolean) {
        trackEvent(TextCodec.decode(""))
        if (isChecked) {
            TextLockManager.enableLock()
        } else {
            TextLockManager.disableLock()
        }
    }

    private fun onExemptDisturbClick(view: TextLockParameterView, view1: View) {
        trackEvent(TextCodec.decode(""))
        // The dialog is built from the stored activity. The top activity is used only when that
        // field is null.
        val topActivity = activity ?: ActivityUtils.getTopActivity()
        // Back presses and outside touches do not close the dialog, so it can only end through its
        // own controls.
        DialogFactory.DialogBuilder(context).dismissOnBackPressed(
            false).dismissOnTouchOutside(false)
            .asCustom(
                TextLockExemptDisturbTimeDialog(topActivity) { ede ->
                    view.findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint).text = ede.enumName.toString()
                    // The hint is updated before the interval and the name are saved, so the row
                    // shows the choice at once.
                    TextLockManager.setCheckIntervalMillis(ede.time)
                    TextLockManager.saveTextLockContent(ede.enumName)
                })
            .show()
    }

    private fun onUnlockSettingClick(view: TextLockParameterView, view1: View) {
        trackEvent(TextCodec.decode(""))
        // The reset screen opens only when a text lock is applied; otherwise only a toast is
        // shown.
        if (TextLockManager.isTextLockApplied()) {
            TextLockResetAct.start(view.context)
        } else {
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    private fun onWindowPermissionClick(view: TextLockParameterView, view1: View) {
        trackEvent(TextCodec.decode(""))
        // When permission is already granted, nothing is requested. This handler never refreshes
        // the hint, so the host must call refreshPermissionHints to show a change.
        if (TextLockManager.hasOverlayPermission()) {
            return
        }
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            // A grant needs no action here; only a denial produces a toast.
            override fun onGranted() {}
            override fun onDenied() {
                ToastUtils.showShort(TextCodec.decode(""))
            }
        })
    }

    private fun onLockSoundChanged(view: TextLockParameterView, buttonView: CompoundButton, isChecked: Boolean) {
        trackEvent(TextCodec.decode(""))
        if (isChecked) {
            TextLockManager.markTutorialShown()
        } else {
            TextLockManager.resetTutorialShown()
        }
    }

    private fun onAppUsePermissionClick(view: TextLockParameterView, view1: View) {
        trackEvent(TextCodec.decode(""))
        // The accessibility settings screen opens only while the service is disabled. Like the
        // overlay row, the hint changes only on a later refreshPermissionHints call.
        if (TextLockManager.isAccessibilityEnabled(view.context)) {
            return
        }
        DecorateManager.openAccessibilitySettings(view.context)
    }

    /**
     * uuid is the only argument that varies between calls. The event name and the first two
     * parameters are fixed, and ext falls back to its decoded default.
     */
    private fun trackEvent(uuid: String, ext: String = TextCodec.decode("")) {
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), uuid, ext))
    }

    /**
     * 选择上锁的app
     */
    private fun onSelectAppClick(view: TextLockParameterView, view1: View) {
        // Like onExemptDisturbClick, this builds a dialog that cannot be dismissed by back press
        // or outside touch.
        trackEvent(TextCodec.decode(""))
        val topActivity = activity ?: ActivityUtils.getTopActivity()
        DialogFactory.DialogBuilder(view.context).dismissOnBackPressed(
            false).dismissOnTouchOutside(false)
            .asCustom(
                TextLockSelectAppDialog(topActivity, PageTag.LOCK_SETTING_PARAMETER) { pkgNameArray ->
                    TextLockManager.saveLockedApps(pkgNameArray)
                })
            .show()
    }

    // 关闭按钮事件
    fun setCloseEvent(listeners: () -> Unit) {
        // The safe cast yields null when the close view is missing, and then no listener is set. A
        // view that is not an ImageView throws ClassCastException. Calling this again replaces the
        // earlier listener.
        val imageView = findCachedView(R.id.close) as ImageView?
        imageView?.setOnClickListener {
            listeners()
        }
    }

}
