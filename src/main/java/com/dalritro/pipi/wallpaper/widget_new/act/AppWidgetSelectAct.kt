/*
 * Screen for choosing what a widget slot shows. The launching intent carries a widget id and a
 * title, and handleIntent puts either a WidgetCategoryFragment or a MyWidgetFragment into
 * flContainer, depending on the title. handleIntent runs from both initView and onNewIntent and
 * logs an analytics event each time. While the activity exists it is subscribed to the default
 * EventBus, and a WidgetSelectEvent with the same widget id launches an implicit intent and closes
 * the screen.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment

import kotlinx.android.synthetic.main.activity_app_widget_select.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsTracker
import unnamed.CourseDialogLauncher
import unnamed.TextCodec
import unnamed.WidgetSelectEvent
import unnamed.WidgetSizeUtil

class AppWidgetSelectAct: BaseActivity() {

    /**
     * The fragment now in flContainer, kept so that a later intent can remove it before adding its
     * replacement.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Stays -1 until an intent is read; afterwards a missing extra gives 0.
     */
    private var widgetId = -1
    companion object launcher {
        @JvmField
        val titleKey = TextCodec.decode("")

        fun buildIntent(context: Context, widgetId: Int, title: String) =
            Intent(context, AppWidgetSelectAct::class.java).apply {
                putExtra(TextCodec.decode(""), widgetId)
                putExtra(TextCodec.decode(""), title)
                // NEW_TASK lets callers start this screen from a context that is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }

    override fun getLayoutId() = R.layout.activity_app_widget_select

    override fun initView() {
        super.initView()
        val intent = intent ?: return
        handleIntent(intent)
    }

    override fun setupListeners() {
        super.setupListeners()
        close.setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            finish()
        }
        tvGuide.setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            CourseDialogLauncher.showNewSuperWidgetCourse(this)
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Paired with unregister in onDestroy, so events are received only while the activity
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivers on the UI thread, so startActivity and finish run there whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetSelectEvent) {
        // Events for other slots are ignored: with widgetId 3, an event carrying 5 does nothing.
        if (event.widgetId == widgetId) {
            startActivity(Intent(TextCodec.decode("")).apply {
                // Plain assignment replaces any flags already on the intent instead of adding to
                // them.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addCategory(TextCodec.decode(""))
            })
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        // onNewIntent does not call setIntent, so the new intent is passed on directly and
        // getIntent still returns the original.
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        // This id is what onMessageEvent later compares against.
        widgetId = intent.getIntExtra(TextCodec.decode(""), 0)
        val title = intent.getStringExtra(titleKey) ?: TextCodec.decode("")
        tvTitle.text = WidgetSizeUtil.getCodeName(title)
        // 绑定内容
        val transaction = supportFragmentManager.beginTransaction()
        // Removing the old fragment first keeps only one in flContainer when a new intent arrives.
        currentFragment?.let {
            transaction.remove(it)
        }
        // A title equal to the decoded constant selects the category list; any other title,
        // including the fallback, selects MyWidgetFragment with that title as its key.
        currentFragment = when(title) {
            TextCodec.decode("") -> {
                // 分类
                WidgetCategoryFragment().apply {
                    this.categoryCode = TextCodec.decode("")
                    this.superWidgetEnabled = true
                    // The same widget id is given to the category fragment as selectedIndex and to
                    // the other fragment as selectedCount.
                    this.selectedIndex = widgetId
                }
            }
            else -> {
                // 我的
                MyWidgetFragment().apply {
                    this.setWidgetKeyAndLoad(title)
                    this.selectedCount = widgetId
                    enterPickMode()
                }
            }
        }
        currentFragment?.let {
            transaction.add(R.id.flContainer, it)
        }
        // commit schedules the transaction, so the new fragment is attached asynchronously, not
        // before this method returns.
        transaction.commit()
    }
}
