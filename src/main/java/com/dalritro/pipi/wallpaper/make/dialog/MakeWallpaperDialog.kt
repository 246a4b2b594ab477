/*
 * Bottom popup that shows a three-column grid of wallpaper-making options and routes a tap to the
 * matching maker screen. A tap first goes through PermissionHelper2. Only once permission is
 * granted does handleSelection hand a maker Activity class and a MediaPickCallback to MediaPicker.
 * The callback passes the picked items to launchForMedia, which wraps each item in
 * MakeWallpaperParameters, starts the Activity once per item and then dismisses the popup.
 * dataList feeds the lazily built adapter, which onCreate attaches to the grid.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import unnamed.Callback2
import unnamed.MediaPicker
import unnamed.MediaType2
import unnamed.PermissionHelper2
import unnamed.TextCodec

class MakeWallpaperDialog(var activity: Activity) : BaseBottomPopupView(activity) {

    /**
     * Each entry pairs a label with an icon resource; handleSelection picks the maker screen by
     * comparing this label, so a label change must be matched in its when branches.
     */
    var dataList: MutableList<Adapter.WallpaperMakeItem> = arrayListOf<Adapter.WallpaperMakeItem>(
        Adapter.WallpaperMakeItem(TextCodec.decode(""), R.mipmap.ic_make_dongtai),
        Adapter.WallpaperMakeItem(TextCodec.decode(""), R.mipmap.ic_make_qq),
        Adapter.WallpaperMakeItem(TextCodec.decode(""), R.mipmap.ic_make_jingtai),
        Adapter.WallpaperMakeItem(TextCodec.decode(""), R.mipmap.ic_make_gravity),
        Adapter.WallpaperMakeItem(TextCodec.decode(""), R.mipmap.ic_make_finger),
        Adapter.WallpaperMakeItem(TextCodec.decode(""), R.mipmap.ic_make_battery),
    )

    /**
     * Built on first access, which happens in onCreate when the grid is wired, so dataList should
     * be final by then.
     */
    val adapter: Adapter by lazy {
        Adapter()
            .apply {
                setList(dataList)
            }
    }

    /**
     * Only the picture and video type codes start anything, and each starts one Activity per
     * picked item, so three picked items open three screens; any other code, or an empty list,
     * starts nothing.
     */
    private fun launchForMedia(typeCode:Int,clazz:Class<*>,itemList: ArrayList<LocalMedia>){
        if (typeCode == MediaType2.getPictureType()){
            for (m in itemList){
                val data = MakeWallpaperParameters().apply {
                    id = m.id.toString()
                    path = m.realPath
                    // The file name is built from the media id and its MIME type, not from the
                    // file's size.
                    name = generateFileName(m.id, m.mimeType)
                    size = m.size
                    mimeType = m.mimeType
                }
                Intent(activity, clazz).apply {
                    // The receiving Activity must read the parameters under this same decoded key.
                    putExtra(TextCodec.decode(""), data)
                    activity.startActivity(this)
                }
            }
        }else if (typeCode == MediaType2.getVideoType()){
            for (m in itemList){
                val data = MakeWallpaperParameters().apply {
                    id = m.id.toString()
                    path = m.realPath
                    name = generateFileName(m.id, m.mimeType)
                    size = m.size
                    mimeType = m.mimeType
                }
                Intent(activity, clazz).apply {
                    putExtra(TextCodec.decode(""), data)
                    activity.startActivity(this)
                }
            }
        }
        // Runs after either branch and also for unmatched type codes, so the popup closes even
        // when nothing was launched.
        dismiss()
    }

    /**
     * Bridges a picker result to launchForMedia, using the type code, target class and item list
     * carried by the result.
     */
    inner class MediaPickCallback : Callback2<MediaPicker.PickResult> {
        override fun call(result: MediaPicker.PickResult) {
            launchForMedia(result.type, result.clazz, result.items)
        }
    }

    /**
     * handleSelection runs only from onGranted; on denial nothing happens and the popup stays
     * open.
     */
    private fun onItemSelected(wallpaperMakeItem: Adapter.WallpaperMakeItem) {
        PermissionHelper2.checkPermission(activity,object : PermissionUtils.SimpleCallback{
            override fun onGranted() {
                handleSelection(wallpaperMakeItem)
            }

            override fun onDenied() {
            }

        })
    }

    // Each entry opens the media picker for its maker screen
    private fun handleSelection(wallpaperMakeItem: Adapter.WallpaperMakeItem){
        // Branches are tried in order and the first matching label wins; a name matching no branch
        // opens no picker and leaves the popup open.
        when (wallpaperMakeItem.name) {
            TextCodec.decode("") -> {
                MediaPicker.pickMediaAsync(TextCodec.decode(""),
                    activity,
                    MakePictureActivity::class.java, MediaPickCallback()
                )
            }

            TextCodec.decode("") -> {
                MediaPicker.pickMediaAsync(TextCodec.decode(""),
                    activity,
                    MakeMagicActivity::class.java, MediaPickCallback()
                )
            }

            TextCodec.decode("") -> {
                MediaPicker.pickMedia(TextCodec.decode(""),
                    activity,
                    MakeVideoActivity::class.java, MediaPickCallback()
                )
            }

            TextCodec.decode("") -> {
                MediaPicker.pickMediaAsync(TextCodec.decode(""),
                    activity,
                    MakeLandingActivity::class.java, MediaPickCallback()
                )
            }

            TextCodec.decode("") -> {
                MediaPicker.pickMedia(TextCodec.decode(""),
                    activity,
                    MakeWeChatActivity::class.java, MediaPickCallback()
                )
            }

            TextCodec.decode("") -> {
                MediaPicker.pickMedia(TextCodec.decode(""),
                    activity,
                    MakeChargeoActivity::class.java, MediaPickCallback()
                )
            }
        }
    }

    /**
     * Binds each item's icon and label into one grid cell.
     */
    class Adapter : BaseQuickAdapter<Adapter.WallpaperMakeItem, BaseViewHolder>(
        R.layout.item_make_wallpaper_dialog_list) {

        /**
         * As a data class, two items are equal when both name and resId match.
         */
        data class WallpaperMakeItem(var name: String,var resId: Int)

        override fun convert(holder: BaseViewHolder, item: WallpaperMakeItem) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon)
                .setImageResource(item.resId)
            holder.itemView.findViewById<TextView>(R.id.tvDes)
                .text = item.name
        }

    }

    /**
     * Joins the first argument, an underscore, the device id, a decoded separator, the current
     * time in milliseconds, another decoded separator and the extension; for id 42 and "video/mp4"
     * it starts with "42_" and ends with "mp4". If the MIME type maps to no extension,
     * StringBuffer appends the text "null".
     */
    private fun generateFileName(size: Long, mime: String): String {
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val extensionName = mimeTypeMap.getExtensionFromMimeType(mime)
        // The timestamp makes names for the same item differ between calls made in different
        // milliseconds.
        return StringBuffer()
            .append(size.toString() + "_")
            .append(DeviceInformation.getDeviceId())
            .append(TextCodec.decode(""))
            .append(System.currentTimeMillis())
            .append(TextCodec.decode(""))
            .append(extensionName)
            .toString()
    }

    /**
     * Wires the close button, the grid and the item click handler; it relies on the views in
     * dialog_make_wallpaper.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                dismiss()
            }

        val rcvList = findViewById<RecyclerView>(R.id.rcvList)
        rcvList.run {
            // Three columns, so the six entries fill two rows.
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@MakeWallpaperDialog.adapter
        }

        // The item is looked up by the tapped position; any exception from the lookup or from
        // starting the selection is caught, and the tap is ignored.
        adapter.setOnItemClickListener { _, _, position ->
            try {
                onItemSelected(adapter.data.get(position))
            }catch (e:Exception){
            }
        }
    }

    /**
     * Supplies the layout that holds imgClose and rcvList, which onCreate looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_wallpaper
    }

}
