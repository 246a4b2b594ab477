/*
 * Screen where the user builds a list of rows, each pairing an installed app (package, name, icon)
 * with a themed name and icon, and then turns the complete rows into home-screen shortcuts through
 * ShortcutsManager. The rows are CustomizeQuickBean objects held by the adapter. The adapter
 * reports edits back through QuickIconContract: updateBean merges in picked values and clearItem
 * blanks a row. A footer view's add button appends rows through initData. setupListeners
 * dereferences loadMoreView with !!, so initObservers must run first. The EventBus and
 * ShortcutsManager registrations made there are undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CourseDialogLauncher
import unnamed.DailyFlagStore
import unnamed.DialogFactory
import unnamed.IntValue
import unnamed.QuickIconContract
import unnamed.TextCodec

/**
 * 自定义应用的图标 Activity
 */
class UserCustomizeQuickIconActivity : BaseActivity(), QuickIconContract {

    /**
     * Holds the rows shown in the RecyclerView. updateBean, clearItem and createShortcuts all read
     * and write its data list by position.
     */
    private val adapter = CustomizeQuickIconAdapter(this)
    /**
     * Footer holding the add button. It is assigned in initObservers and must be non-null before
     * setupListeners runs.
     */
    private var loadMoreView: View? = null

    /**
     * Runs on the main thread for every IntValue event posted to the default EventBus while
     * registered. The event's contents are not read; it only reports an analytics event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntValue) {
        AnalyticsTracker.track2(
            eventCode = TextCodec.decode(""),
            params = AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun isBackEnabled(): Boolean = false


    override fun onStart() {
        super.onStart()
            // Fires on every start, including returns from other screens, not just the first
            // launch.
            AnalyticsTracker.track2(
                eventCode = TextCodec.decode(""),
                params = AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    action = TextCodec.decode("")
                )
            )
    }

    /**
     * Resets every field of the row at position to its blank state, so isBeanComplete will reject
     * it until it is filled again. The position must be a valid index into adapter.data.
     */
    override fun clearItem(position: Int) {
        adapter.data[position].apply {
            this.appPackName = null
            this.appIcon = null
            this.appName = TextCodec.decode("")
            this.beenSelected = false
            this.themeAppIcon = null
            this.themeAppName = TextCodec.decode("")
        }
        // Redraws the whole list, since this does not say which row changed.
        adapter.notifyDataSetChanged()
    }

    /**
     * The first bean is created up front but only used in the replace branch. With at most one
     * row, the adapter's list is swapped for two fresh blank rows. Otherwise a single blank row is
     * appended, so 3 rows become 4.
     */
    override fun initData() {
        val list: MutableList<CustomizeQuickBean> = ArrayList()
        list.add(CustomizeQuickBean())
        if (adapter.data.size <= 1) {
            list.add(CustomizeQuickBean())
            adapter.setList(list)
        } else {
            adapter.addData(CustomizeQuickBean())
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Must be balanced by the unregister in onDestroy, otherwise the bus keeps a reference to
        // the destroyed activity.
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)


        //动态添加自定义应用图标入口视图
        loadMoreView = LayoutInflater.from(this)
            .inflate(R.layout.layout_user_customize_quick_icon_load_more, null)

        // Added as a footer so the add button always sits after the last row, however many rows
        // exist.
        adapter.addFooterView(loadMoreView!!)
        // Lets the adapter call back into updateBean and clearItem on this activity.
        adapter.listener = this
    }

    override fun setupListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

        //确定
        findViewById<TextView>(R.id.customizeQuickIconConfirm).setOnClickListener {

                // Logs the confirm tap before building shortcuts from whichever rows are complete.
                AnalyticsTracker.track2(
                    eventCode = TextCodec.decode(""),
                    params = AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode("")
                    )
                )
            //创建桌面快捷方式
            createShortcuts()
        }
        //加号添加新条目
        loadMoreView!!.findViewById<ImageView>(R.id.addAppIconView)
            .setOnClickListener {
                    AnalyticsTracker.track2(
                        eventCode = TextCodec.decode(""),
                        params = AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode("")
                        )
                    )
                // Grows the list through the same sizing rule initData uses.
                initData()
            }


        //申请权限
        findViewById<TextView>(R.id.hintTextView).setOnClickListener {
                AnalyticsTracker.track2(
                    eventCode = TextCodec.decode(""),
                    params = AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode("")
                    )
                )
            // Opens the shortcut-permission dialog from the underlined hint text.
            DialogFactory.DialogBuilder(this)
                .asCustom(RequestShortcutPermissionDialog(this@UserCustomizeQuickIconActivity))
                .show()
        }

        //显示教程
        findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).setOnClickListener {
                AnalyticsTracker.track2(
                    eventCode = TextCodec.decode(""),
                    params = AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode("")
                    )
                )
            // Reopens the tutorial from its entry view, which loadTutorial hides or restores.
            CourseDialogLauncher.showCustomIconCourse(this@UserCustomizeQuickIconActivity, true)
        }

    }

    override fun initView() {
        super.initView()
        // Vertical, non-reversed list, so new rows appear at the bottom above the footer.
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).adapter = adapter

        findViewById<TextView>(R.id.hintTextView).apply {
            // create() applies the built underlined text to this TextView.
            SpanUtils.with(this)
                .append(TextCodec.decode("")).setUnderline()
                .create()
        }

        // Runs after the views are bound because it looks up the tutorial entry and the animation
        // view.
        loadTutorial()
    }

    private fun loadTutorial() {
        // Only when this flag is set is the entry hidden and the guide dialog shown. Otherwise the
        // entry keeps its layout visibility and no dialog appears.
        if (DailyFlagStore.isPrimaryFlagSet()) {
            findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility = View.GONE

            // The dialog cannot be dismissed by tapping outside it, so the callback decides what
            // is visible afterwards.
            DialogFactory.DialogBuilder(this)
                .dismissOnTouchOutside(false)
                .asCustom(
                    CustomizeIconDialog(this@UserCustomizeQuickIconActivity) { result ->
                        if (result) {
                            // A true result shows and plays the end animation. The listener hides
                            // the view again once playback ends.
                            findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility =
                                View.VISIBLE
                            findViewById<LottieAnimationView>(R.id.guideEndAnimation).addAnimatorListener(
                                object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility =
                                            View.GONE
                                    }
                                }
                            )
                            findViewById<LottieAnimationView>(R.id.guideEndAnimation).playAnimation()
                        } else {
                            // A false result brings the tutorial entry back so the user can open
                            // the course manually.
                            findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility =
                                View.VISIBLE
                        }
                    }
                ).show()
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, mirroring the two registrations in initObservers.
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
        super.onDestroy()
    }

    //验证Bean
    private fun isBeanComplete(bean: CustomizeQuickBean): Boolean {
        // All five fields are required. createShortcuts relies on this check for its !! on
        // themeAppName and appPackName.
        if (TextUtils.isEmpty(bean.appPackName)) return false
        if (TextUtils.isEmpty(bean.themeAppName)) return false
        if (TextUtils.isEmpty(bean.appName)) return false
        if (bean.themeAppIcon == null) return false
        if (bean.appIcon == null) return false
        return true
    }

    /**
     * 创建快捷方式
     */
    private fun createShortcuts() {

        // Incomplete rows are skipped silently. Only the themed name and icon plus the package
        // name are carried into each AppInfoBean.
        val appInfoList = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (isBeanComplete(it)) {
                appInfoList.add(AppInfoBean().apply {
                    // Each entry's themeId is the clock time in milliseconds at the moment it is
                    // built.
                    themeId = System.currentTimeMillis()
                    label = it.themeAppName!!
                    packageName = it.appPackName!!
                    // Wraps the themed bitmap with the activity's resources so the drawable takes
                    // the screen density into account.
                    icon = BitmapDrawable(resources, it.themeAppIcon)
                })
            }
        }

        // If no row passed isBeanComplete, nothing is queued and a short toast is shown instead.
        if (appInfoList.size >= 1) {
            ShortcutsManager.enqueueAll(appInfoList)
        } else {
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    /**
     * Merges only non-empty strings and non-null icons, so a partial update keeps earlier values.
     * A bean carrying only themeAppIcon changes just that icon on the row.
     */
    override fun updateBean(position: Int, bean: CustomizeQuickBean) {
        adapter.data[position].apply {
            if (!TextUtils.isEmpty(bean.appPackName)) this.appPackName = bean.appPackName
            if (bean.themeAppIcon != null) this.themeAppIcon = bean.themeAppIcon
            if (!TextUtils.isEmpty(bean.themeAppName)) this.themeAppName = bean.themeAppName
            if (!TextUtils.isEmpty(bean.appName)) this.appName = bean.appName
            if (bean.appIcon != null) this.appIcon = bean.appIcon
        }
        adapter.notifyDataSetChanged()
    }
}
