/*
 * Shows a vertical list of photo groups. Each group has a horizontal strip that starts with an
 * add-photo entry, followed by that group's chosen photos. setPhotoSelect stores the shared
 * EditConfig.MultiPhotoSelect and passes its groups to the outer adapter, and each bound row
 * builds its own PhotoSelectAdapter. Picking images through WidgetUtils.cropImage, or tapping
 * delete, updates the strip, the "count/max" text and the stored group lists together, then
 * notifies selectedListener. Crop ratios are looked up in aspectRatios by group position.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.TextCodec
import unnamed.WidgetUtils

/**
 * 按分组选择多张照片的控件
 */

class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Holds views found by getCachedView, keyed by id; entries stay until clearViewCache is
     * called.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * The config whose group lists removePhoto and addPhotos edit in place; it is null until
     * setPhotoSelect runs, and those edits are skipped while it is null.
     */
    private var multiPhotoSelect: EditConfig.MultiPhotoSelect? = null
    private val multiPhotoAdapter = MultiPhotoSelectAdapter()

    var selectedListener: OnPhotoSelectedListener? = null

    /**
     * Binds one row per group; as an inner class it reads the outer aspectRatios and
     * selectedListener and calls removePhoto and addPhotos.
     */
    inner class MultiPhotoSelectAdapter :
        BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(
            R.layout.item_widget_detail_mutli_photo_select_list
        ) {

        /**
         * Right-hand titles indexed by row position, rebuilt in setNewData.
         */
        private val titles = mutableListOf<String>()

        override fun convert(
            holder: BaseViewHolder,
            item: MultiPhotoListBean
        ) {
            val tvTitle = holder.getView<TextView>(com.lemon.nmbz.R.id.tvTitle)
            val tvRightTitle: TextView = holder.getView(R.id.tvRightTitle)

            // A row past the end of titles gets a blank right title.
            val title = if (holder.bindingAdapterPosition < titles.size) {
                titles[holder.bindingAdapterPosition]
            } else {
                ""
            }

            tvTitle.text = TextCodec.decode("")
            tvRightTitle.text = title

            // 获取控件
            val tvSubTitle = holder.getView<TextView>(com.lemon.nmbz.R.id.tvSubTitle)
            val rvItemList = holder.getView<RecyclerView>(R.id.rvItemList)
            // 配置 RecyclerView
            rvItemList.layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
            // 设置适配器
            val adapter = PhotoSelectAdapter()
            rvItemList.adapter = adapter

            // Strip index 0 is the add entry, so photo indices shift by one: tapping position 3
            // reports child 2. The group position is read at click time, so a moved row reports
            // where it is now.
            adapter.setOnItemClickListener { _, view, position ->
                val photo = adapter.getItem(position) ?: return@setOnItemClickListener
                val bindingAdapterPosition = holder.bindingAdapterPosition
                when {
                    photo.itemType == 1 -> {
                        // 打开照片选择器
                        openPhotoPicker(
                            tvSubTitle, bindingAdapterPosition, item, adapter
                        )
                    }

                    else -> {
                        selectedListener?.onPhotoClick(bindingAdapterPosition, position - 1)
                    }
                }
            }

            adapter.deleteListener = object : PhotoSelectAdapter.OnDeleteClickListener {
                override fun onDeleteClick(
                    baseAdapter: BaseQuickAdapter<*, *>, position: Int
                ) {
                    // The position is read from the holder at click time and may be out of range,
                    // so it is checked before use.
                    if (position in 0 until baseAdapter.data.size) {
                        (baseAdapter.getItem(position) as? MultiPhotoBean)?.apply {
                            baseAdapter.remove(position)
                            updateCountText(
                                tvSubTitle, item, adapter
                            )

                            // The photo is removed from the strip first, so the count shows the
                            // new size; the model then drops it by the bean's equality through
                            // MutableList.remove.
                            val bindingAdapterPosition = holder.bindingAdapterPosition
                            removePhoto(bindingAdapterPosition, this)
                            selectedListener?.onPhotoRemoved(bindingAdapterPosition)
                        }
                    }

                }

            }

            // The add entry (type 1) always goes first, ahead of the group's photos.
            val myItem = MultiPhotoBean(itemType = 1)
            val list = ArrayList<MultiPhotoBean>()
            list.add(myItem)
            list.addAll(item.photos)

            adapter.setNewData(list)
            updateCountText(tvSubTitle, item, adapter)
        }

        private fun updateCountText(
            view: TextView,
            item: MultiPhotoListBean,
            adapter: PhotoSelectAdapter
        ) {
            // Subtracts the add entry: the entry plus 3 photos with maxNum 9 gives "3/9". The
            // guard keeps an empty strip at 0.
            view.text =
                "${if (adapter.data.size - 1 < 0) 0 else adapter.data.size - 1}/${item.maxNum}"
        }

        private fun openPhotoPicker(
            view: TextView,
            position: Int,
            item: MultiPhotoListBean,
            adapter: PhotoSelectAdapter
        ) {
            // Slots left: with maxNum 9 and 4 strip items (3 photos), up to 6 can be picked. Both
            // guards return once the group is full.
            val maxSelect = item.maxNum - (adapter.data.size - 1)
            if (maxSelect <= 0) {
                return
            }

            if (adapter.data.size >= item.maxNum + 1) {
                return
            }

            // The crop ratio comes from aspectRatios at the group position and stays 1:1 when no
            // size is set for it.
            var ratio: Size
            var width = 1f
            var height = 1f
            if (aspectRatios.size > position) {
                ratio = aspectRatios[position]
                width = ratio.width.toFloat()
                height = ratio.height.toFloat()
            }

            // The callback adds the new photos to the strip, refreshes the count and adds them to
            // the stored group. It then notifies through onPhotoRemoved, which the listener uses
            // for both adding and removing.
            WidgetUtils.cropImage(context, maxSelect, width, height, object : WidgetUtils.PathsCallback {
                override fun onPathsResult(paths: List<String>) {
                    val list = paths.map { MultiPhotoBean(it) }
                    adapter.addData(list)
                    updateCountText(view, item, adapter)
                    addPhotos(position, list)

                    selectedListener?.onPhotoRemoved(position)
                }

            })
        }

        /**
         * Titles are filled only when there are exactly two or three groups; any other count
         * leaves titles empty, so every row uses the blank fallback.
         */
        override fun setNewData(data: MutableList<MultiPhotoListBean>?) {
            titles.clear()
            if (data?.size == 3) {
                titles.add(TextCodec.decode(""))
                titles.add(TextCodec.decode(""))
                titles.add(TextCodec.decode(""))
            } else if (data?.size == 2) {
                titles.add(TextCodec.decode(""))
                titles.add(TextCodec.decode(""))
            }
            super.setNewData(data)
        }
    }

    var aspectRatios: MutableList<Size> = mutableListOf()

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_mutli_photo_select, this
        )

        val rvMultiPhotos = findViewById<RecyclerView>(R.id.rvMultiPhotos)
        rvMultiPhotos.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvMultiPhotos.adapter = multiPhotoAdapter
    }

    /**
     * Replaces all ratios at once; index i applies to group i.
     */
    fun updateAspectRatios(sizes: List<Size>) {
        aspectRatios.clear()
        aspectRatios.addAll(sizes)
    }

    fun setPhotoSelect(photoSelect: EditConfig.MultiPhotoSelect) {
        this.multiPhotoSelect = photoSelect

        multiPhotoAdapter.setNewData(photoSelect.photos)
    }

    /**
     * Ignores indices outside the stored groups, including a negative position from a holder that
     * is no longer bound.
     */
    private fun removePhoto(index: Int, photo: MultiPhotoBean) {
        val photoSelect = multiPhotoSelect ?: return
        if (index in photoSelect.photos.indices) {
            photoSelect.photos.getOrNull(index)
                ?.photos?.remove(photo)
        }
    }

    private fun addPhotos(index: Int, photos: List<MultiPhotoBean>) {
        val photoSelect = multiPhotoSelect ?: return
        if (index in photoSelect.photos.indices) {
            photoSelect.photos.getOrNull(index)
                ?.photos?.addAll(photos)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * If findViewById finds nothing, this returns null from the function without caching, so a
     * later call searches again.
     */
    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    interface OnPhotoSelectedListener {
        fun onPhotoRemoved(groupPosition: Int)// 照片删除或用户自己添加照片时触发

        /**
         * childPosition is the photo's index within its group, not counting the add entry.
         */
        fun onPhotoClick(groupPosition: Int, childPosition: Int)
    }

    /**
     * Two cell types: type 0 shows a photo with a delete button, and type 1 is the add entry.
     */
    class PhotoSelectAdapter : BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>() {

        var deleteListener: OnDeleteClickListener? = null

        init {
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            // 类型 1 为添加照片的入口项
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        /**
         * Type 1 cells need no binding; their layout is shown as it is.
         */
        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            if (item.itemType == 0) {
                val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
                Glide.with(context).load(item.fileUrl).into(ivPhoto)
                holder.getView<ImageView>(R.id.ivDelete).setOnClickListener {
                    // Sends the position at click time, not bind time, because deleting an earlier
                    // cell shifts the ones after it.
                    deleteListener?.onDeleteClick(this, holder.bindingAdapterPosition)
                }
            }
        }

        interface OnDeleteClickListener {
            fun onDeleteClick(baseAdapter: BaseQuickAdapter<*, *>, position: Int)
        }
    }

}
