/*
 * Shows a paged two-column grid of QR-code wallpapers, each with a rounded cover image and a name,
 * and opens a detail screen when a cover is tapped. initList wires the grid, a refresh handler
 * that posts the page index and page size and appends the returned items, and a scroll listener.
 * onPostSetup then starts the first refresh. The refresh handler sets hasMore, which the scroll
 * listener reads. Analytics events go through reportEvent on open, back, item tap and scroll.
 */
package com.dalritro.pipi.wallpaper.qrcode.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.AnalyticsTracker
import unnamed.JsonRequestBody
import unnamed.TextCodec
import unnamed.intDpToPx
import unnamed.loadRoundedImage

class QRCodeWpListActivity :
    BaseVBActivity<ActivityQrcodeWpListBinding, ViewModel>() {

    companion object Launcher {
        /**
         * Page length sent with every request; it is also the threshold that decides whether
         * another page is requested.
         */
        private const val pageSize = 20
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    QRCodeWpListActivity::class.java
                )
            )
        }
    }


    override fun onPostSetup() {
        // This fires the onRefresh handler registered in initList, so that handler must already be
        // set when this runs.
        binding.refreshLayout.refresh()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        reportEvent("", TextCodec.decode(""))
        binding.backButton.setOnClickListener { onBackPressed() }
        initList()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        reportEvent(TextCodec.decode(""), TextCodec.decode(""))
    }

    /**
     * Wraps AnalyticsTracker.track with fixed leading parameters; arg defaults to empty and
     * carries an item id for taps.
     */
    private fun reportEvent(action: String, popup: String, arg: String = "") {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                action = action,
                popup = popup,
                arg = arg,
            )
        )
    }


    // true once a loaded page came back shorter than pageSize
    private var hasMore: Boolean = false

    private fun initList() {

        // Two columns, with 8dp dividers in both orientations, converted to pixels against this
        // activity.
        binding.recyclerView.grid(2).divider {
            orientation = DividerOrientation.VERTICAL
            setDivider(8.intDpToPx(this@QRCodeWpListActivity))
        }.divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(8.intDpToPx(this@QRCodeWpListActivity))
        }.setup {
            addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)
            onClick(R.id.iv_cover) {
                val qrcodeBean = getModel<QRCodeWpBean>()
                // The tapped item's id is sent as arg before the detail screen opens with the same
                // bean.
                reportEvent(TextCodec.decode(""), TextCodec.decode(""), arg = qrcodeBean.id.toString())
                QRCodeWpDetailActivity.start(context, qrcodeBean)
            }
            onBind {
                val qrcodeBean = getModel<QRCodeWpBean>()
                getBinding<ItemActivityQrcodeWpListBinding>().also {
                    it.ivCover.loadRoundedImage(
                        qrcodeBean.previewImage.trim(),
                        8.intDpToPx(context)
                    )
                    it.tvName.text = qrcodeBean.wallpaperName

                }
            }
        }

        binding.refreshLayout.onRefresh {
            scope {
                val data = Post<List<QRCodeWpBean>>(TextCodec.decode("")) {
                    setBody(
                        JsonRequestBody(
                            TextCodec.decode("") to TextCodec.decode(""),
                            TextCodec.decode("") to binding.refreshLayout.index,
                            TextCodec.decode("") to pageSize,
                            TextCodec.decode("") to 11
                        )
                    )
                }.await()
                // The lambda's result tells the layout whether to allow another load. With
                // pageSize 20, a full page of 20 returns true and leaves hasMore false; a page of
                // 13 returns false and sets hasMore true.
                addData(data) {
                    hasMore = data.size < pageSize
                    data.size >= pageSize
                }

            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportEvent("", TextCodec.decode(""))
                    val layoutManager =
                        binding.recyclerView.layoutManager as HoverGridLayoutManager
                    // True only when the final item is fully visible after scrolling stops.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                        // hasMore is true only after the latest page came back short, so this
                        // event fires at the true end of the list.
                        if (hasMore) {
                            reportEvent(TextCodec.decode(""), TextCodec.decode(""))
                        }
                    }
                }
            }
        })


    }
}
