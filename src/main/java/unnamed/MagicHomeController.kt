/*
 * Drives the home-screen strip of magic items. start() wires the click handlers, then attaches
 * this controller to a HomePresenter and requests page 1. The presenter answers through the
 * MagicView callbacks, and onDataLoaded shows the items in a horizontal list backed by one shared
 * MagicHeadAdapter. A tap on the more link or on an item first logs an analytics event, then opens
 * MagicActivity or MagicPreviewActicity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.magic.interact.MagicHeadAdapter

class MagicHomeController(private val context: Context, private val rootView: View) : MagicView {

    private var p: HomePresenter = HomePresenter()
    /**
     * One adapter instance serves for the controller's lifetime, so the click handler set in
     * bindListeners stays attached across every reload.
     */
    private var headAdapter = MagicHeadAdapter()

    fun getRootView(): View = rootView

    fun start() {
        // Listeners are bound before loading so the item click handler is already on the adapter
        // when data arrives.
        bindListeners()
        loadData()
    }

    private fun loadData() {
        // Attaching has to happen before the request, or the presenter would have no view to
        // deliver the result to.
        p.attachMagicView(this)
        p.loadMagicSearch(1)
    }

    fun getContext() = context

    private fun bindListeners() {
        rootView.findViewById<TextView>(R.id.moreMagicHome).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.run {
                    buildParams(
                        TextCodec.decode(""), TextCodec.decode(""),
                        TextCodec.decode(""), TextCodec.decode("")
                    )
                }
            )
            context.startActivity(Intent(context, MagicActivity::class.java))
        }

        // Item click: report the selection and open its preview
        headAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as MagicBean

            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.run {
                    buildParams(
                        TextCodec.decode(""), TextCodec.decode(""),
                        TextCodec.decode(""), TextCodec.decode(""),
                        wallpaper_id = bean.id.toString()
                    )
                }
            )

            val intent = Intent(context, MagicPreviewActicity::class.java)
            // The whole bean travels as an extra, so MagicBean must be Parcelable or Serializable
            // to match a putExtra overload.
            intent.putExtra(TextCodec.decode(""), bean)
            context.startActivity(intent)
        }
    }

    /**
     * Runs on every load result: the layout manager and adapter are set again each time, and
     * setNewInstance replaces the previous list instead of appending to it.
     */
    override fun onDataLoaded(list: ArrayList<MagicBean>) {
        rootView.findViewById<RecyclerView>(R.id.magicHomeRecyclerView)
            .layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).adapter = headAdapter
        headAdapter.setNewInstance(list)
    }

    override fun onLoadError(page: Int) {
    }
}
