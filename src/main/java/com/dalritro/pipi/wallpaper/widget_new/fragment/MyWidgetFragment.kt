/*
 * Shows a list of widget configurations in one of two modes and reacts to taps differently in
 * each. Outside callers set widgetKey and the mode. initListeners then asks the lazily built
 * WidgetManager2, which holds this fragment as its listener, to load a list, and showWidgets fills
 * the adapter and switches between the empty view and the RecyclerView. In pick mode a tap binds
 * the chosen configuration with selectedCount and leaves the activity; in manage mode taps open
 * details, delete after confirmation, or request a pinned widget. EventBus events can trigger a
 * reload or cancel the delayed tutorial dialog scheduled after a pin request.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.Category
import unnamed.CourseDialogLauncher
import unnamed.DialogFactory
import unnamed.ListCallback
import unnamed.TextCodec
import unnamed.WidgetConfigEntity
import unnamed.WidgetIdPair
import unnamed.WidgetManager2
import unnamed.WidgetSizeUtil
import unnamed.WidgetUtils

class MyWidgetFragment : BaseFragment(), ListCallback {

    /**
     * Passed as the second argument to NewAppWidgetManager.bindWidget on a pick-mode tap; while it
     * is 0, pick-mode item taps do nothing.
     */
    var selectedCount: Int = 0
    /**
     * Set only through setWidgetKeyAndLoad. It decides which list is loaded and is matched against
     * Category events. It is also copied into the adapter when the adapter is first created, so
     * later changes do not reach an existing adapter.
     */
    var widgetKey: String = TextCodec.decode("")
        private set
    /**
     * Compared with MODE_PICK and MODE_MANAGE throughout; only enterPickMode changes it, and
     * loadInitialData reads it once to decide whether to attach the exposure listener.
     */
    private var mode: String = TextCodec.decode("")

    /**
     * Created on first use and bound to this fragment, so the lists it loads are delivered to this
     * instance.
     */
    private val presenter by lazy {
        WidgetManager2().apply {
            bindListener(this@MyWidgetFragment)
        }
    }

    /**
     * Unregisters in onDestroy rather than onDestroyView, pairing with the register in
     * prepareViews; EventBus rejects registering the same subscriber twice, so prepareViews must
     * not run again before this.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Category) {
        // Reloads only when the event matches this fragment's widgetKey, by running initListeners
        // again, which picks the loader for the current mode.
        if (WidgetSizeUtil.matchesType(event, widgetKey)) {
            initListeners()
        }
    }

    /**
     * widgetKey is read once here, so enterPickMode, which touches the adapter, must come after
     * setWidgetKeyAndLoad.
     */
    private val adapter by lazy {
        MyWidgetAdapter(widgetKey)
    }

    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Posted 5000 ms after a pin request in the installation click. It shows the tutorial dialog
     * only if mode still equals the decoded value when it runs, and is cancelled by a WidgetIdPair
     * event or by onDestroyView.
     */
    private val pinOverTimeRunnable: Runnable by lazy {
        Runnable {
            if (mode == TextCodec.decode("")) {
                // 5s后弹窗
                CourseDialogLauncher.showNewWidgetCourse(requireContext())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the pending runnable here keeps it from calling requireContext after the view
        // is gone.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * 移除 pinOverTimeRunnable
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetIdPair) {
        // Any WidgetIdPair event cancels the pending tutorial dialog; the event's content is not
        // read.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    override fun prepareViews() {
        // Registration for both onMessageEvent handlers happens here.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_my_widget
    }

    override fun showWidgets(list: ArrayList<WidgetConfigEntity>) {
        // In pick mode one extra entry is appended to the passed list itself, so the list is never
        // empty and the empty view is never shown in that mode. For example, an empty result
        // becomes a one-item list and the RecyclerView stays visible.
        if (mode == MODE_PICK) {
            list.add(WidgetConfigEntity(code = TextCodec.decode(""), name = TextCodec.decode("")))
        }
        if (list.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvWidget).visibility = View.GONE
        }else {
            requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvWidget).visibility = View.VISIBLE
        }
        // setList replaces the adapter data after the visibility switch, whichever branch ran.
        adapter.setList(list)
    }

    override fun initListeners() {
        // Pick mode loads through loadWidgetListAsync and every other mode through loadPetsByCode,
        // both keyed by widgetKey.
        if (mode == MODE_PICK) {
            presenter.loadWidgetListAsync(widgetKey)
        } else {
            presenter.loadPetsByCode(widgetKey)
        }
    }

    /**
     * Reading adapter here creates it if needed, capturing the current widgetKey, so the key must
     * already be set. Call this before loadInitialData so the exposure listener is attached.
     */
    fun enterPickMode() {
        mode = MODE_PICK
        adapter.editMode = true
    }

    override fun setupViews() {
        super.setupViews()
        // Only the layout manager and adapter are set here; the click and scroll listeners are
        // added in loadInitialData.
        requireView().findViewById<RecyclerView>(R.id.rvWidget).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@MyWidgetFragment.adapter
        }
    }

    /**
     * Starts an activity for a decoded action and category in a new task, then finishes the host
     * activity.
     */
    private fun goHome() {
        val intent = Intent(TextCodec.decode(""))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(TextCodec.decode(""))
        startActivity(intent)
        requireActivity().finish()
    }

    override fun loadInitialData() {
        adapter.apply {
            // Child clicks are delivered only for the views listed here; these three ids match the
            // branches in setOnItemChildClickListener below.
            addChildClickViewIds(R.id.tvInstallation, R.id.ivDelete, R.id.tvWatchMore)
            setOnItemClickListener { badpter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                // 处理点击事件
                val data = badpter.data
                // A pick-mode tap does nothing while selectedCount is 0, and a tap in a mode equal
                // to neither constant is ignored.
                if (mode == MODE_PICK && selectedCount != 0) {

                    // A position at or past the end of the data ends the handler without any
                    // action.
                    if (position >= data.size) return@setOnItemClickListener

                    val get=data[position]
                    // Any item that is not a WidgetConfigEntity ends the handler through the elvis
                    // return.
                    val findAt=if(get is WidgetConfigEntity)get else null ?:return@setOnItemClickListener

                    AnalyticsTracker.track(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            pageName = WidgetSizeUtil.getRatioName(widgetKey),
                            widgetCode = findAt.code
                        )
                    )
                    // The configuration id is bound with selectedCount before goHome finishes the
                    // activity.
                    NewAppWidgetManager.bindWidget(findAt.id, selectedCount)
                    goHome()
                }else if(mode == MODE_MANAGE){

                    if (position >= data.size) return@setOnItemClickListener

                    val get=data[position]
                    val find=if(get is WidgetConfigEntity)get else null ?:return@setOnItemClickListener
                    AnalyticsTracker.track(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            widgetCode = find.code
                        )
                    )
                    // Manage-mode taps open the detail screen for the tapped configuration.
                    WidgetDetailAct.startWithConfig(requireContext(),find)
                }
            }

            setOnItemChildClickListener { badpter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                // 处理点击事件
                val data = badpter.data
                // Items that are not a WidgetConfigEntity are ignored; every branch below uses
                // item.
                val item = data[position] as? WidgetConfigEntity ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.ivDelete ->{
                        // Delete acts only in manage mode and goes through a confirmation dialog
                        // before anything changes.
                        if (mode == MODE_MANAGE) {
                            // 删除
                            AnalyticsTracker.track(
                                TextCodec.decode(""),
                                AnalyticsTracker.buildParams(
                                    TextCodec.decode(""),
                                    TextCodec.decode(""),
                                    TextCodec.decode(""),
                                    TextCodec.decode(""),
                                    item.name,
                                    widgetCode = item.code
                                )
                            )
                            // 二次确认
                            DialogFactory.Builder(requireContext())
                                .setDialog(
                                    CustomDialog(
                                        requireActivity(),
                                        TextCodec.decode(""),
                                        TextCodec.decode(""),
                                        TextCodec.decode(""),
                                        TextCodec.decode("")
                                    ) { result ->
                                        // 处理点击事件
                                        when (result) {
                                            // Result 0 records an event and then asks the
                                            // presenter to act on the item through
                                            // loadWidgetForCode; any other result only records an
                                            // event.
                                            0 -> {
                                                AnalyticsTracker.track(
                                                    TextCodec.decode(""),
                                                    AnalyticsTracker.buildParams(
                                                        TextCodec.decode(""),
                                                        TextCodec.decode(""),
                                                        TextCodec.decode(""),
                                                        TextCodec.decode(""),
                                                        item.name,
                                                        widgetCode = item.code
                                                    )
                                                )
                                                presenter.loadWidgetForCode(item, widgetKey)
                                            }

                                            else -> {
                                                AnalyticsTracker.track(
                                                    TextCodec.decode(""),
                                                    AnalyticsTracker.buildParams(
                                                        TextCodec.decode(""),
                                                        TextCodec.decode(""),
                                                        TextCodec.decode(""),
                                                        TextCodec.decode(""),
                                                        item.name,
                                                        widgetCode = item.code
                                                    )
                                                )
                                            }
                                        }
                                    }).show()
                        }
                    }

                    R.id.tvInstallation ->{
                        if (mode == MODE_MANAGE) {
                            AnalyticsTracker.track(
                                TextCodec.decode(""),
                                AnalyticsTracker.buildParams(
                                    TextCodec.decode(""),
                                    TextCodec.decode(""),
                                    TextCodec.decode(""),
                                    TextCodec.decode(""),
                                    item.name,
                                    widgetCode = item.code
                                )
                            )
                            // When pin requests are supported, the request is sent and the
                            // tutorial dialog is scheduled as a fallback after 5 seconds;
                            // otherwise the tutorial dialog is shown at once.
                            if (WidgetUtils.canRequestPinWidget()) {
                                NewAppWidgetManager.requestPinAppWidget(requireContext(), item)
                                // 5s后弹窗
                                mainHandler.postDelayed(pinOverTimeRunnable, 5000L)
                            } else {
                                CourseDialogLauncher.showNewWidgetCourse(requireContext())
                            }
                        }

                    }

                    // 点击看更多
                    R.id.tvWatchMore ->{
                        // Watch-more acts only in pick mode.
                        if (mode == MODE_PICK) {
                            AnalyticsTracker.track(
                                TextCodec.decode(""),
                                AnalyticsTracker.buildParams(
                                    TextCodec.decode(""),
                                    TextCodec.decode(""),
                                    TextCodec.decode(""),
                                    TextCodec.decode("")
                                )
                            )
                            // If isDeskClosed returns true, MainActivity is started with
                            // CLEAR_TOP; otherwise MyLauncherActivity is started with CLEAR_TASK.
                            if (MainActivity.accessor.isDeskClosed()) {
                                val intent = Intent(requireContext(), MainActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                startActivity(intent)
                            } else {
                                val intent = Intent(requireContext(), MyLauncherActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvGoToAdd).apply {
            setOnClickListener {

                // Tracking happens only in manage mode, but the back press below runs in every
                // mode.
                if(mode == MODE_MANAGE){

                    AnalyticsTracker.track(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            pageName = WidgetSizeUtil.getRatioName(widgetKey)
                        )
                    )

                }

                requireActivity().onBackPressed()
            }
        }

        // The exposure listener is attached only if pick mode was entered before this call;
        // entering it later adds none.
        if (mode == MODE_PICK) {
            // RecyclerView滚动监听，曝光统计
            requireView().findViewById<RecyclerView>(R.id.rvWidget).run {
                addOnScrollListener(object : ItemExposureOnScrollListener<Int>() {

                    override fun getItemKeyAt(position: Int): Pair<Boolean, Int?> {
                        // Positions outside the adapter data report no key, so nothing is counted
                        // for them.
                        if (position < 0 || position >= this@MyWidgetFragment.adapter.data.size) {
                            return Pair(false, null)
                        }
                        val item = this@MyWidgetFragment.adapter.data[position]
                        // An item whose code equals the decoded constant gets no key and is never
                        // reported. This is the same decode call that sets the code of the entry
                        // appended in showWidgets.
                        return when (item.code) {
                            TextCodec.decode("") -> {
                                Pair(false, null)
                            }
                            else -> {
                                Pair(true, item.id)
                            }
                        }
                    }

                    // Checks the range again before reading the item, then tracks its code
                    // together with the page name derived from widgetKey.
                    override fun onItemExposed(position: Int, itemId: Int) {
                        // 处理曝光
                        if (position < 0 || position >= this@MyWidgetFragment.adapter.data.size) {
                            return
                        }
                        val item = this@MyWidgetFragment.adapter.data[position]
                        AnalyticsTracker.track(
                            TextCodec.decode(""),
                            AnalyticsTracker.buildParams(
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                pageName = WidgetSizeUtil.getRatioName(widgetKey),
                                widgetCode = item.code
                            )
                        )
                    }

                    override fun getExposureThreshold(): Int {
                        // The threshold is the current item count, read fresh each time it is
                        // asked for.
                        return this@MyWidgetFragment.adapter.data.size
                    }
                })
            }
        }
    }

    /**
     * Only stores the key; nothing is loaded until initListeners runs, and an adapter created
     * earlier keeps its old key.
     */
    fun setWidgetKeyAndLoad(s: String) {
        this.widgetKey = s
    }


    /**
     * Left empty, so page changes have no effect on this fragment.
     */
    override fun onPageSelected(position: Int) {

    }

    companion object {
        /**
         * mode is compared with these by String equality, not by identity.
         */
        @JvmField
        val MODE_PICK: String = TextCodec.decode("")

        @JvmField
        val MODE_MANAGE: String = TextCodec.decode("")
    }
}
