/*
 * Shows a horizontal list of avatar choices and writes the chosen one into a bound
 * EditConfig.CustomAvatar. bind stores the config, fills the adapter and marks the matching entry
 * as selected, or position 0 if none matches. A tap goes through onItemClick to
 * handleItemSelection. That method updates the config's customAvatarBean according to the item's
 * type, moves the selection mark and passes the config to listener. Picture items first run an
 * image crop sized by previewSize and commit only when a path comes back.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.WidgetUtils

class CustomAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs) {

    interface OnAvatarSelectListener {
        fun onAvatarChanged(avatar: EditConfig.CustomAvatar)
    }

    /**
     * Created once and attached to the RecyclerView in init; bind replaces its data but never the
     * adapter itself.
     */
    private val avatarAdapter = AvatarAdapter()
    var listener: OnAvatarSelectListener? = null
    /**
     * Null until bind runs. While null, taps still move the selection mark, but nothing is written
     * and the listener is not called.
     */
    private var avatarConfig: EditConfig.CustomAvatar? = null
    /**
     * Its width and height go to WidgetUtils.cropImage as floats when a picture item is tapped. It
     * stays 1x1 until updatePreviewSize or a direct assignment changes it.
     */
    var previewSize = Size(1, 1)

    // Item types: -1 = disabled, 0 = pick a picture, 1 = bundled resource
    class AvatarAdapter : BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>() {

        // -1 means no row is marked; only setSelectedPosition changes it.
        private var selectedPosition = -1
        init {
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
        }

        // Only type 1 rows are filled in here, so disable and picture rows look exactly as their
        // layouts were inflated. A non-empty filePath wins over a bundled resource. With neither,
        // the image is cleared so a recycled row does not keep an earlier picture.
        override fun convert(holder: BaseViewHolder, item: CustomAvatarBean) {
            when (item.itemType) {
                1 -> {
                    val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                    if (item.filePath.isNotEmpty()) {
                        Glide.with(context)
                            .load(item.filePath)
                            .into(ivAvatar)
                    } else if (item.resName.isNotEmpty()) {
                        Glide.with(context)
                            .load(item.resId)
                            .into(ivAvatar)
                    } else {
                        ivAvatar.setImageDrawable(null)
                    }
                    // The mark follows selectedPosition compared with this row's layoutPosition,
                    // so rows must be rebound after the selection changes for the mark to move.
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                    }
                }
            }
        }

        // Rebinds both the old and the new row so only one shows the mark. For example, moving
        // from 2 to 5 refreshes rows 2 and 5, and a negative position on either side is skipped.
        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition)
            }
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }

    }



    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)
        findViewById<RecyclerView>(R.id.rvAvatar).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvAvatar).adapter = avatarAdapter
        avatarAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val avatarBean = avatarAdapter.data[position]
        handleItemSelection(adapter, view, position, avatarBean)
    }

    private fun handleItemSelection(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, avatarBean: CustomAvatarBean) {
        when (avatarBean.itemType) {
            -1 -> {
                avatarConfig?.customAvatarBean?.disable()
                avatarAdapter.setSelectedPosition(position)
                notifySelected()
            }
            // The selection and the config change only after the crop returns at least one path;
            // only the first path is stored. An empty result leaves both untouched.
            0 -> {
                WidgetUtils.cropImage(context, 1, previewSize.width.toFloat(), previewSize.height.toFloat(), object : WidgetUtils.PathsCallback {
                    override fun onPathsResult(paths: List<String>) {
                        if (paths.isNotEmpty()) {
                            avatarConfig?.customAvatarBean?.picture(paths[0])
                            avatarAdapter.setSelectedPosition(position)
                            notifySelected()
                        }
                    }
                })
            }
            1 -> {
                avatarConfig?.customAvatarBean?.otherResource(avatarBean.resName)
                avatarAdapter.setSelectedPosition(position)
                notifySelected()
            }
        }
    }

    /**
     * Any two disable items match, and any two picture items match whatever their files. Resource
     * items match only on equal resName, and items of different types never match.
     */
    private fun isSameAvatar(obj1: CustomAvatarBean, obj2: CustomAvatarBean): Boolean {
        if (obj1.itemType == -1 && obj2.itemType == -1) {
            return true
        }
        if (obj1.itemType == 0 && obj2.itemType == 0) {
            return true
        }
        if (obj1.itemType == 1 && obj2.itemType == 1) {
            return obj1.resName == obj2.resName
        }
        return false
    }

    private fun notifySelected() {
        val config = avatarConfig ?: return
        listener?.onAvatarChanged(config)
    }

    fun updatePreviewSize(size: Size) {
        previewSize = size
    }

    /**
     * The list is set before the selection is computed, because the lookup reads the adapter's
     * data. For example, with [disable, picture, res "a"] and a config holding res "b", nothing
     * matches and index 0 is marked.
     */
    fun bind(config: EditConfig.CustomAvatar, avatarList: ArrayList<CustomAvatarBean>) {
        val initialSelection = 0
        avatarConfig = config
        avatarAdapter.setList(avatarList)
        val configIndex = isIndexOf(avatarAdapter.data, config)
        val newSelection = if (configIndex >= 0) configIndex else initialSelection
        avatarAdapter.setSelectedPosition(newSelection)
        findViewById<TextView>(R.id.tvTitle).setText(config.title)
    }

    /**
     * Returns the first match, so with duplicate entries the earliest index wins; it returns -1
     * when nothing matches.
     */
    private fun isIndexOf(list: List<CustomAvatarBean>, avatar: EditConfig.CustomAvatar): Int {
        for (i in list.indices) {
            val bean = list[i]
            if (isSameAvatar(bean, avatar.customAvatarBean)) {
                return i
            }
        }
        return -1
    }
}
