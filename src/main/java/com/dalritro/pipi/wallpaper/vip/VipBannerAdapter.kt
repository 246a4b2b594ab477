/*
 * Feeds the VIP banner carousel: each OpenVipBannerItemBean is shown as an author name and an
 * avatar loaded by Glide. The adapter keeps its own reference to the list it hands to
 * BannerAdapter, and setData and addData push that list back through setDatas.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R


class VipBannerAdapter(context: Context, data:ArrayList<OpenVipBannerItemBean>?): BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(data) {
    private var context: Context = context
    /**
     * Starts as the same list given to the base class, so addData mutates that shared list.
     */
    private var data:ArrayList<OpenVipBannerItemBean>? = data

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_open_vip_banner, parent, false)
        return VipBannerHolder(view)
    }

    override fun onBindView(
        holder: VipBannerHolder?,
        data: OpenVipBannerItemBean?,
        position: Int,
        size: Int
    ) {
        // A null holder or item leaves the view untouched, and a null userName shows empty text.
        holder?.tvAuthorName?.text = data?.userName
        holder?.imgAuthorPhoto?.let {
            // The app icon shows while the image loads, and also when userHeadUrl is null.
            Glide.with(context).load(data?.userHeadUrl)
                .placeholder(R.mipmap.icon)
                .into(it)
        }
    }

    fun setData(data: ArrayList<OpenVipBannerItemBean>?) {
        this.data = data
        // Replaces the list outright, so passing null clears what the base class shows.
        setDatas(data)
    }

    fun addData(data: ArrayList<OpenVipBannerItemBean>) {
        // If the stored list is null, nothing is added and setDatas still receives null.
        this.data?.addAll(data)
        setDatas(this.data)
    }

    fun getContext(): Context {
        return context
    }

    fun setContext(context: Context) {
        // Only affects holders created and images loaded after the change.
        this.context = context
    }

    fun getData():ArrayList<OpenVipBannerItemBean>?{
        return data
    }
}
