/*
 * Shows a bottom popup that lists installed apps for one shortcut slot, lets the user filter them
 * by name or jump to an index letter, and hands the picked app to a SelectListener. onCreate logs
 * an event, starts a background thread that turns ShortcutsManager results into CustomizeQuickBean
 * items, and wires the views. The loaded beans reach allApps on the UI thread, where they are
 * sorted by their pingYin key, flagged at each new key, and shown through applyFilter. Both
 * allApps and filteredList are handed straight to the adapter, so clicks and index scrolling read
 * whichever list was set last.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import java.util.Collections
import java.util.regex.Pattern
import unnamed.AnalyticsTracker
import com.github.stuxuhai.jpinyin.PinyinHelper
import unnamed.TextCodec

/**
 * 选择应用Dialog
 */
class CustomizeQuickAppChooseDlalog(
    val activity: Activity, val layoutPosition: Int,
    val beenSelectedApp: ArrayList<String>, val listener: SelectListener
) : BaseBottomPopupView(activity) {

    private val adapter = CustomizeQuickAppChooseAdapter()

    /**
     * Reused for every non-empty query: it is cleared and refilled in place, and after a search
     * the adapter holds this same instance.
     */
    private val filteredList = ArrayList<CustomizeQuickBean>()

    //所有应用数据
    private val allApps = ArrayList<CustomizeQuickBean>()

    /**
     * The loader thread posts its results to the main thread, so they are applied only after
     * setupListeners and setupRecyclerView have finished within this call.
     */
    override fun onCreate() {
        super.onCreate()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""), action = TextCodec.decode("")
            )
        )
        startLoading()
        setupListeners()
        setupRecyclerView()
    }

    private fun startLoading() {
        // Querying apps and building keys runs off the main thread, and only a local list is
        // filled here. allApps is touched only inside runOnUiThread, so it is never written from
        // two threads.
        Thread {
            val apps = ShortcutsManager.getInstalledApps(activity)
            val loaded = ArrayList<CustomizeQuickBean>()
            for (app in apps) {
                val bean = CustomizeQuickBean()
                bean.appIcon = app.icon
                bean.appName = app.label
                bean.appPackName = app.packageName
                bean.themeAppName = app.label
                // Apps already used in other slots are flagged here, and the click handler refuses
                // them with a toast instead of returning them.
                if (beenSelectedApp.contains(app.packageName)) {
                    bean.beenSelected = true
                }
                // The index key is the label's first character in toneless pinyin, cut to one
                // letter and upper-cased. For example, a label starting "maps" gives "M".
                val py = PinyinHelper.convertToPinyinString(
                    app.label.substring(0, 1), "", PinyinFormat.WITHOUT_TONE
                ).substring(0, 1).toUpperCase()
                // When the pattern matches, the bean gets a fixed decoded key instead of the
                // letter; otherwise the letter itself is kept.
                if (isAlphabetic(py)) {
                    bean.pingYin = TextCodec.decode("")
                } else {
                    bean.pingYin = py
                }
                loaded.add(bean)
            }
            activity.runOnUiThread {
                allApps.addAll(loaded)
                sortAndMarkFirstLetters()
                applyFilter()
            }
        }.start()
    }

    private fun postRefreshAdapter() {
        activity.runOnUiThread { refreshAdapter() }
    }

    /**
     * This always shows the full list, replacing any filtered view.
     */
    private fun refreshAdapter() {
        adapter.setNewData(allApps)
        adapter.notifyDataSetChanged()
    }

    private fun sortAndMarkFirstLetters() {
        Collections.sort(allApps, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                // Null keys compare as empty strings, so they sort ahead of every letter; the rest
                // is plain String ordering.
                return (o1.pingYin ?: "").compareTo(o2.pingYin ?: "")
            }
        })
        // Marks the first bean of each run of equal keys so its row can start a letter group. For
        // example, keys A, A, B, C, C flag indexes 0, 2 and 3. An empty list marks nothing.
        if (allApps.size >= 2) {
            for (i in 0 until allApps.size - 1) {
                if (i == 0) {
                    allApps[i].firstPingYin = true
                }
                if (allApps[i].pingYin != allApps[i + 1].pingYin) {
                    allApps[i + 1].firstPingYin = true
                }
            }
        } else if (allApps.size == 1) {
            allApps[0].firstPingYin = true
        }
    }

    private fun isAlphabetic(s: String): Boolean {
        val pattern = Pattern.compile(TextCodec.decode(""))
        return pattern.matcher(s).matches()
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""),
                    TextCodec.decode(""), TextCodec.decode("")
                )
            )
            dismiss()
        }
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""),
                    TextCodec.decode(""), TextCodec.decode("")
                )
            )
        }
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke reruns the filter against the full list.
                postApplyFilter()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean: CustomizeQuickBean = adapter.data[position] as CustomizeQuickBean
            // The bean is read from the adapter's current data, so the position matches the
            // filtered list while a search is active.
            if (bean.beenSelected) {
                ToastUtils.showShort(TextCodec.decode(""))
            } else {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""), TextCodec.decode(""),
                        TextCodec.decode(""), TextCodec.decode(""),
                        bean.appName.toString()
                    )
                )
                // The popup is dismissed first, then the listener receives the slot index given to
                // the constructor together with the chosen bean.
                dismiss()
                listener.onItemSelected(layoutPosition, bean)
            }
        }
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView)
            .setListener { s -> scrollToLetter(s) }
    }

    private fun scrollToLetter(s: String) {
        // Counts beans in the adapter's current list, filtered or full, until the first key that
        // starts with s. For example, keys A, A, B with s = "B" scroll to 2. If nothing matches,
        // there is no scroll.
        var position: Int = 0
        for (bean in adapter.data) {
            if (bean.pingYin?.startsWith(s) == true) {
                // SNAP_TO_START brings the target row to the top of the list, rather than just
                // into view.
                val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
                    override fun getVerticalSnapPreference(): Int {
                        return SNAP_TO_START
                    }
                }
                smoothScroller.setTargetPosition(position)
                findViewById<RecyclerView>(R.id.chooseAppRecyclerView)
                    .getLayoutManager()!!.startSmoothScroll(smoothScroller)
                break
            } else {
                position++
            }
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }

    private fun postApplyFilter() {
        activity.runOnUiThread { applyFilter() }
    }

    private fun applyFilter() {
        val key = findViewById<EditText>(R.id.chooseAppEditText).text
        // Nothing happens until loading has filled allApps, so keystrokes made earlier are
        // ignored. The call made after loading then picks up any text typed in the meantime.
        if (allApps.size <= 0) {
            return
        }
        if (TextUtils.isEmpty(key)) {
            postRefreshAdapter()
        } else {
            filteredList.clear()
            for (item in allApps) {
                val name: String = item.appName!!
                // This is a case-sensitive substring match on appName, and a null appName throws
                // here.
                if (name.contains(key)) {
                    filteredList.add(item)
                }
            }
            // One event is logged when the query has hits and another when it has none; both carry
            // the query text.
            if (filteredList.size > 0) {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""), TextCodec.decode(""),
                        TextCodec.decode(""), TextCodec.decode(""),
                        key.toString()
                    )
                )
            } else {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""), TextCodec.decode(""),
                        TextCodec.decode(""), TextCodec.decode(""),
                        key.toString()
                    )
                )
            }
            // Even an empty result is set, so the list clears when nothing matches.
            adapter.setNewData(filteredList)
            adapter.notifyDataSetChanged()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_customize_quick_choose_app

    /**
     * Implemented by the caller to receive the slot position passed in at construction along with
     * the chosen app bean.
     */
    interface SelectListener {
        fun onItemSelected(position: Int, app: CustomizeQuickBean)
    }
}
