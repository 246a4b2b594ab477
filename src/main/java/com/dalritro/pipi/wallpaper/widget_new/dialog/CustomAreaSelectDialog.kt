/*
 * A bottom popup for choosing a district, either from a grid of popular areas or by typing into a
 * search box that filters a full area list. Both lists are parsed once from JSON assets in
 * onCreate. allAreas is then filtered on every text change. setSearchMode switches between the hot
 * grid group and the search results group. A tap converts the row to a LocationBean, hands it to
 * the listener and closes the popup. Analytics events are sent on show, on touching the search box
 * and on hot-grid picks.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * ViewConstructor lint is suppressed because the only constructor also needs a listener, so this
 * view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(
    context: Context,
    private val locationListener: OnLocationSelectedListener
) : BaseBottomPopupView(context) {

    /**
     * The full list parsed in loadAllAreas. Search results are filtered from it and are never
     * shown whole.
     */
    private val allAreas = mutableListOf<LocationSelectBean>()
    private val hotAdapter = HotAreaAdapter()
    private val searchAdapter = SearchAreaAdapter()
    /**
     * Set through setSelectedLocation. When it is non-null, the cl1 banner shows it while hot mode
     * is on.
     */
    private var selectedLocation: LocationBean? = null

    interface OnLocationSelectedListener {
        fun onLocationSelected(location: LocationBean)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_widget_area_select

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvHot).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rvHot).adapter = hotAdapter
        findViewById<RecyclerView>(R.id.rvSearch).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSearch).adapter = searchAdapter

        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<CustomEditText>(R.id.etSearch)
            .setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
                override fun onTextChanged2(s: String) = filterAreas(s)
            })
        // Returning false leaves the touch unconsumed, so the edit text still takes focus and
        // places the cursor. Only ACTION_DOWN is tracked, giving one event per gesture.
        findViewById<CustomEditText>(R.id.etSearch).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) trackEvent(TextCodec.decode(""))
            false
        }

        // Hot picks pass locateWay 2 and search picks pass 3. Only hot picks are tracked, with the
        // district name. In both cases the listener runs before dismiss.
        hotAdapter.setOnItemClickListener { _, _, position ->
            val item = hotAdapter.data[position]
            applyLocation(item, 2)
            dismiss()
            trackEvent(TextCodec.decode(""), districtCn = item.districtCn)
        }
        searchAdapter.setOnItemClickListener { _, _, position ->
            val item = searchAdapter.data[position]
            applyLocation(item, 3)
            dismiss()
        }
        loadHotAreas()
        loadAllAreas()
        // Sets the first group visibility so the dialog opens on the hot grid.
        setSearchMode(false)
    }

    override fun onShow() {
        super.onShow()
        trackEvent(TextCodec.decode(""), TextCodec.decode(""))
    }

    override fun onDismiss() {
        super.onDismiss()
        // Going through filterAreas("") returns to hot mode and empties the results, so the next
        // show starts on the hot grid.
        filterAreas("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    fun setSelectedLocation(location: LocationBean) {
        selectedLocation = location
        // Views refresh at once only while the popup is showing.
        if (isShow) setSearchMode(false)
    }

    // ── 私有方法 ──────────────────────────────────────────────

    private fun loadHotAreas() {
        val json = ResourceUtils.readAssets2String(TextCodec.decode(""))
        val list = GsonUtils.fromJson<List<LocationSelectBean>>(json, object : TypeToken<List<LocationSelectBean>>() {}.type)
        // The adapter gets a fresh ArrayList copy rather than the list Gson returned.
        hotAdapter.setNewInstance(ArrayList<LocationSelectBean>().apply { addAll(list) })
    }

    private fun loadAllAreas() {
        val json = ResourceUtils.readAssets2String(TextCodec.decode(""))
        val list = GsonUtils.fromJson<List<LocationSelectBean>>(json, object : TypeToken<List<LocationSelectBean>>() {}.type)
        // Clearing first keeps a repeat load from duplicating entries.
        allAreas.clear()
        allAreas.addAll(list)
    }

    private fun filterAreas(query: String) {
        // An empty query is the only path back to hot mode.
        if (query.isEmpty()) {
            setSearchMode(false)
            searchAdapter.setNewInstance(ArrayList())
            return
        }
        setSearchMode(true)
        // This is a plain substring match on searchCn, so a query matches text anywhere in the
        // name, not just at the start. If nothing matches, the search group is still shown with an
        // empty list.
        val filtered = allAreas.filter { it.searchCn.contains(query) }
        searchAdapter.setNewInstance(ArrayList<LocationSelectBean>().apply { addAll(filtered) })
    }

    private fun setSearchMode(isSearch: Boolean) {
        if (isSearch) {
            findViewById<Group>(R.id.gpHot).visibility = GONE
            findViewById<Group>(R.id.gpSearch).visibility = VISIBLE
        } else {
            findViewById<Group>(R.id.gpHot).visibility = VISIBLE
            findViewById<Group>(R.id.gpSearch).visibility = GONE
            findViewById<ConstraintLayout>(R.id.cl1).visibility =
                if (selectedLocation != null) VISIBLE else GONE
            selectedLocation?.let {
                // The current-location line is a decoded prefix followed by cityAndDistrict() of
                // the selected location.
                findViewById<TextView>(R.id.tvCurrent).text = TextCodec.decode("") + it.cityAndDistrict()
            }
        }
    }

    private fun applyLocation(bean: LocationSelectBean, locateWay: Int) {
        // locateWay is passed into the bean so the result records how the location was chosen.
        locationListener.onLocationSelected(bean.toLocationBean(locateWay))
    }

    // 上报埋点事件
    private fun trackEvent(eventCode: String, eventDetail: String = TextCodec.decode(""), districtCn: String = "") {
        // The extra properties read WidgetDetailAct.currentSelection. Each falls back to an empty
        // string when there is no selection or the weakly held activity is gone.
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                事件属性1 = TextCodec.decode(""),
                事件属性2 = TextCodec.decode(""),
                事件属性3 = eventCode,
                事件属性4 = eventDetail,
                事件属性5 = districtCn,
                事件属性6 = WidgetDetailAct.currentSelection?.unlockWay ?: "",
                事件属性8 = WidgetDetailAct.currentSelection?.weakAct?.get()
                    ?.buildUnlockHint() ?: "",
                事件属性11 = WidgetDetailAct.currentSelection?.currentWidgetCode ?: ""
            )
        )
    }

    // ── Adapter ───────────────────────────────────────────────

    class HotAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_hot) {
        /**
         * If the item layout's root is not a TextView, the safe cast skips binding and the cell
         * stays blank.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.text = item.districtCn
        }
    }

    class SearchAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_search) {
        /**
         * Search rows show searchCn, the same field the filter matches on, while hot cells show
         * districtCn.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.text = item.searchCn
        }
    }
}
