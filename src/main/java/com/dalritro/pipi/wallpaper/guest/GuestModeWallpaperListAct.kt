/*
 * Shows guest mode wallpapers in a two-column grid, fetched through EventReporter.reportEvent31.
 * initData loads the app config and sends the request. On success the parsed list fills the
 * adapter, and a footer whose button opens the agreement dialog is added. On failure a no-network
 * panel is shown, and tapping it runs initData again. Tapping a tile opens the detail screen with
 * the whole list and the tapped position.
 */
package com.dalritro.pipi.wallpaper.guest

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.activity_guest_mode_wallpaper_list.*

import org.json.JSONObject

import unnamed.ApiCallbacks2
import unnamed.AppConfigHelper
import unnamed.DialogFactory
import unnamed.EventReporter
import unnamed.TextCodec
import unnamed.WallPaperListPosition

class GuestModeWallpaperListAct : BaseActivity() {

    /**
     * Created on first use with an empty list; initView attaches it to the grid and initData fills
     * it.
     */
    val adapter: WallPaperListAdapter by lazy { WallPaperListAdapter(this, arrayListOf(), false) }

    /**
     * Inflated without a parent, so every call builds a new footer view for the adapter.
     */
    private fun getFootView(): View {
        return LayoutInflater.from(this)
            .inflate(R.layout.layout_guest_mode_foot_view, null).apply {
                findViewById<TextView>(R.id.tvGetMore).setOnClickListener {
                    AppConfigHelper.showAgreementDialog(this@GuestModeWallpaperListAct)
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guest_mode_wallpaper_list
    }

    /**
     * Does not call super, so back never closes the screen directly; it only shows the exit
     * dialog.
     */
    override fun onBackPressed() {
        DialogFactory.Builder(this)
            .setDialog(ExitDialog(this, false))
            .show()
    }

    override fun initView() {
        super.initView()
        llBackTitle.visibility = View.GONE
        tvTitle.text = TextCodec.decode("")
        // Two tiles per row.
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
    }

    override fun setupListeners() {
        super.setupListeners()
        // Passes a copy of the adapter's current data, so later changes to the adapter's list do
        // not alter what the detail screen received.
        adapter.setOnItemClickListener { _, _, position ->
            DetailPresenter.DetailLauncher.launch(this, WallPaperListPosition(ArrayList(adapter.data.toList()), position), pageTag = PageTag.GUEST)
        }
        // Retry: tapping the no-network panel reruns the whole initData sequence, including the
        // config load.
        clNoNetRoot.setOnClickListener {
            initData()
        }
    }

    override fun initData() {
        super.initData()
        AppConfigHelper.loadConfig(activity = this)
        // Both branches hide the progress bar; they differ only in panel visibility and whether
        // the list is touched.
        EventReporter().reportEvent31(object: ApiCallbacks2.JsonCallback {

            override fun onSuccess(json: JSONObject?) {
                clNoNetRoot.visibility = View.GONE
                AppConfigHelper.hideProgressBar(this@GuestModeWallpaperListAct)
                // A null response gives a null list.
                val wallPaperList = json?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(optString(TextCodec.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                }

                adapter.setList(wallPaperList)
                // Added after every successful load.
                adapter.addFooterView(getFootView())
            }

            // The list keeps whatever it held before; only the no-network panel changes.
            override fun onFailure(json: JSONObject?) {
                AppConfigHelper.hideProgressBar(this@GuestModeWallpaperListAct)
                clNoNetRoot.visibility = View.VISIBLE
            }
        })

    }
}
