/*
 * Shows a bottom popup that lists installed apps merged with the entries of curAppList, lets the
 * user search them by name or jump to a pinyin initial, and reports the tapped item to listener
 * before dismissing. onCreate starts a background thread that builds the merged list keyed by
 * package name. The UI thread then fills appList, sorts it by initial, flags the head of each
 * group and applies the current search text. Text changes re-run the filter, which switches the
 * adapter between appList and the reused filteredList.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.github.stuxuhai.jpinyin.PinyinHelper
import unnamed.NameMatcher
import unnamed.TextCodec
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

class AppSelect4QuickStartDialog(var activity: Activity) : BaseBottomPopupView(activity) {

    /**
     * Read once, on the loader thread started by onCreate, so a value assigned after loading has
     * begun is not merged in.
     */
    var curAppList: ArrayList<QuickStartAppBean>? = null

    private val adapter = CustomizeQuickAppChooseAdapter()
    /**
     * Reused for every search: cleared and refilled rather than reallocated.
     */
    private val filteredList = ArrayList<CustomizeQuickBean>()
    /**
     * Only written on the UI thread, inside loadAppsAndRefresh, so the filter and sort never race
     * the loader.
     */
    private val appList = ArrayList<CustomizeQuickBean>()
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }
    override fun onCreate() {
        super.onCreate()
        loadAppsInBackground()
        setupListeners()
        setupRecyclerView()

    }

    interface OnAppSelectedListener {
        fun onAppSelected(position: Int, selected: CustomizeQuickBean)
    }

    var listener: OnAppSelectedListener? = null

    private fun setupListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener  { i -> onCloseClick(i)  }


        findViewById<EditText>(R.id.chooseAppEditText).apply {

            setOnClickListener { onEditTextClick(it) }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    postFilter()
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }

        adapter.setOnItemClickListener { clickedAdapter, i, position ->
            onItemClick(clickedAdapter, i, position)
        }
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { scrollToInitial(it) }
    }

    private fun loadAppsInBackground() {
        Thread { loadAppsAndRefresh() }.start()
    }

    /**
     * Entries from curAppList are inserted after the system apps, so one with the same package
     * name replaces the installed app's entry. HashMap order is arbitrary; sortAndMarkInitials
     * fixes the order later.
     */
    private fun getAppList(): ArrayList<CustomizeQuickBean> {
        val map = getSystemAppMap()
        fillFromCurAppList(map)
        return ArrayList(map.values)
    }

    private fun refreshList() {
        activity.runOnUiThread { refreshAdapter() }
    }

    private fun getSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        val map = HashMap<String, CustomizeQuickBean>()
        val installedApps = ShortcutsManager.getInstalledApps(activity)
        for (sysApp in installedApps) {
            val bean = CustomizeQuickBean().apply {
                appIcon = sysApp.icon
                appName = sysApp.label
                appPackName = sysApp.packageName
                themeAppName = sysApp.label
                pingYin = getPinyinInitial(sysApp.label)
            }
            // Apps with an empty package name are dropped because they have no map key.
            if (!TextUtils.isEmpty(bean.appPackName)) {
                map[bean.appPackName!!] = bean
            }
        }
        return map
    }

    private fun fillFromCurAppList(map: HashMap<String, CustomizeQuickBean>) {
        curAppList?.forEach {
            val bean = CustomizeQuickBean().apply {
                // The icon comes from a resource id rather than the package manager, and
                // themeAppName is left unset for these entries.
                appIcon     = ContextCompat.getDrawable(context, it.resId)
                appName     = it.appName
                appPackName = it.appPackName
                pingYin     = getPinyinInitial(it.appName)
            }
            if (!TextUtils.isEmpty(bean.appPackName)) {
                map[bean.appPackName!!] = bean
            }
        }
    }


    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = this@AppSelect4QuickStartDialog.adapter
        }
    }

    private fun sortAndMarkInitials() {
        Collections.sort(appList, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int =
                compareValues(o1.pingYin, o2.pingYin)
        })
        // Flag the first entry of each initial group
        when {
            // Marks index 0, then every item whose initial differs from the one before it;
            // initials A, A, B flag indices 0 and 2.
            appList.size > 1 -> for (i in 0 until appList.size - 1) {
                if (i == 0) appList[i].firstPingYin = true
                if (appList[i].pingYin != appList[i + 1].pingYin) {
                    appList[i + 1].firstPingYin = true
                }
            }
            // The loop above needs two items to compare, so a lone item is flagged here.
            appList.size == 1 -> appList[0].firstPingYin = true
        }
    }

    private fun refreshAdapter() {
        adapter.setNewData(appList)
        adapter.notifyDataSetChanged()
    }


    private fun getPinyinInitial(str: String): String {
        // Converts only the first character of the label to toneless pinyin, keeps its first
        // letter and uppercases it, so a label starting with 微 gives "W".
        var pinyin = PinyinHelper.convertToPinyinString(str.substring(0, 1), "", PinyinFormat.WITHOUT_TONE)
            .substring(0, 1)
            .uppercase(Locale.getDefault())
        // Initials matching the pattern are replaced with one fixed value, so they all sort and
        // group together.
        if (isInvalidInitial(pinyin)) pinyin = TextCodec.decode("")
        return pinyin
    }


    private fun isInvalidInitial(initial: String): Boolean =
        Pattern.compile(TextCodec.decode("")).matcher(initial).matches()


    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onEditTextClick(view: View) {
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's current data, which is filteredList while a search is
        // active, not appList.
        val selectedApp = adapter.data[position] as CustomizeQuickBean
        listener?.onAppSelected(position, selectedApp)
        dismiss()
    }

    private fun postFilter() {
        activity.runOnUiThread { filterAppList() }
    }

    private fun filterAppList() {
        val searchText = findViewById<EditText>(R.id.chooseAppEditText).text

        // Does nothing until loading finishes; loadAppsAndRefresh calls this afterwards, so text
        // typed earlier is still applied.
        if (appList.size > 0) {
            if (TextUtils.isEmpty(searchText)) {
                // Empty text restores the full sorted list, posted to the UI thread.
                refreshList()
            } else {
                filteredList.clear()
                // Case-sensitive substring match on appName only; the pinyin initial is not
                // searched.
                appList.filterTo(filteredList) { it.appName?.contains(searchText) == true }
                adapter.setNewData(filteredList)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun scrollToInitial(initial: String) {
        for ((index, item) in adapter.data.withIndex()) {
            // Scrolls to the first matching item in whatever list is currently shown; if none
            // matches, nothing moves.
            if (NameMatcher.startsWith(item.pingYin, initial, false)) {
                val smoothScroller = object : LinearSmoothScroller(context) {
                    // Puts the target row at the top of the list instead of just making it
                    // visible.
                    override fun getVerticalSnapPreference() = SNAP_TO_START
                }
                smoothScroller.targetPosition = index
                findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager?.startSmoothScroll(smoothScroller)
                return
            }
        }
    }

    private fun loadAppsAndRefresh() {
        val loaded = getAppList()
        // The list is built off the main thread, but it is added, sorted and filtered here on the
        // UI thread before the adapter sees it.
        activity.runOnUiThread {
            appList.addAll(loaded)
            sortAndMarkInitials()
            filterAppList()
        }
    }



}
