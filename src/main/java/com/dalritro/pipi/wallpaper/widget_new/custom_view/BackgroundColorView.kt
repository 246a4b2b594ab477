/*
 * A horizontal picker for widget backgrounds, built as a ConstraintLayout that inflates its own
 * layout and fills a RecyclerView with a fixed list of color, image, custom-photo and other
 * entries. Setup runs after construction, posted to the message queue: inflate, attach the
 * adapter, bind the click handler, load the list. A tap marks the item as selected, rebinds every
 * row, sends an analytics event and passes the item to the registered ColorChooseListener. A photo
 * entry first asks for storage permission and opens a crop screen shaped by aspectRatio, and only
 * then selects. selectBackgroundColor lets the caller restore the selection from a saved
 * EditConfig.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import kotlin.jvm.JvmOverloads

import kotlinx.android.synthetic.main.widget_detail_customization_background_color.view.*

import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.WidgetUtils

class BackgroundColorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * One adapter instance, created with the view. It holds the selected position that both the
     * click handler and selectBackgroundColor update.
     */
    private val adapter = BackgroundColorAdapter()

    /**
     * Converted from a dimension resource to whole pixels. It is the height of the inflated
     * content.
     */
    fun getLayoutHeight(): Int = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    /**
     * Full parent width, with height from getLayoutHeight, for the single inflated child.
     */
    private fun getMyLayoutParams(): RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, getLayoutHeight()
    )

    /**
     * Items sit in display order, and each first argument matches its list position (0 to 23).
     * That lets selectBackgroundColor use a stored index directly as an adapter position. The
     * second arguments (-1, 0, 1, 2, 3) match the item types registered in BackgroundColorAdapter.
     */
    private val chooseList: ArrayList<BackgroundColorChoose> =
        arrayListOf(
            BackgroundColorChoose(0, -1),
            BackgroundColorChoose(1, 3),
            BackgroundColorChoose(2, 2),
            BackgroundColorChoose(3, 1).also { it.resId = R.mipmap.bg_widget_backgroud_1 },
            BackgroundColorChoose(4, 1).also { it.resId = R.mipmap.bg_widget_backgroud_2 },
            BackgroundColorChoose(5, 1).also { it.resId = R.mipmap.bg_widget_backgroud_3 },
            BackgroundColorChoose(6, 1).also { it.resId = R.mipmap.bg_widget_backgroud_4 },
            BackgroundColorChoose(7, 1).also { it.resId = R.mipmap.bg_widget_backgroud_5 },
            BackgroundColorChoose(8, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(9, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(10, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(11, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(12, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(13, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(14, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(15, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(16, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(17, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(18, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(19, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(20, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(21, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(22, 0).also { it.color = TextCodec.decode("") },
            BackgroundColorChoose(23, 0).also { it.color = TextCodec.decode("") },
        )
    /**
     * Width and height passed to the crop screen. It stays at 1:1 until updateAspectRatio gets a
     * non-null Size.
     */
    var aspectRatio:Size = Size(1,1)
    init {
        // The steps are posted, so they run after construction returns. setupRecyclerView must
        // come first, because recyclerView resolves only after the layout is inflated and added.
        this.post {
            setupRecyclerView()
            setupItemClick()

            refreshColorList()

        }
    }

    /**
     * Calls onPicked only after permission is granted and the crop returns at least one path. If
     * permission is denied, the user only sees a toast, and the selection and listener stay
     * unchanged.
     */
    private fun pickImageWithPermission(onPicked: (String) -> Unit) {
        PermissionHelper.requestRwPermission(
            ActivityUtils.getTopActivity(), object : PermissionHelper.PermissionCallback {
                override fun onGranted() {//权限请求成功回调
                    // The current aspectRatio is read when the crop starts, so a ratio update
                    // after this call does not affect an open crop.
                    WidgetUtils.cropImage(
                        context,
                        1,
                        aspectRatio.width.toFloat(),
                        aspectRatio.height.toFloat(),
                        object : WidgetUtils.PathsCallback {
                            override fun onPathsResult(pathList: List<String>) {
                                // Only the first path is used. An empty result ends the flow
                                // silently.
                                if (pathList.isNotEmpty()) onPicked(pathList[0])
                            }
                        })
                }

                override fun onDenied() {  //权限请求失败回调
                    ToastUtils.showShort(
                        TextCodec.decode("")
                    )
                }
            }
        )
    }

    /**
     * Inflates the picker layout with no parent, then attaches it with explicit params. Params
     * from the XML root would be ignored without a parent.
     */
    private fun setupRecyclerView() {

        //添加ViewS
        val inflate = LayoutInflater.from(getContext()).inflate(R.layout.widget_detail_customization_background_color, null)
        addView(inflate, getMyLayoutParams())

        // Items scroll left to right and are not reversed.
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter


    }

    /**
     * Both branches end with the same four steps: set selectedPosition, rebind, track and notify
     * the listener. A photo entry runs them only after a non-empty path comes back.
     */
    private fun setupItemClick() {
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val backgroundColor: BackgroundColorChoose = adapter.data[position]

            if (backgroundColor.itemType == 3) {//先请求权限，回调成功再变成选中态
                pickImageWithPermission { path ->
                    if (!TextUtils.isEmpty(path)) {
                        Tag.log(TextCodec.decode("") + path)
                        // The path is stored on the shared list item, so it stays in chooseList
                        // after refreshColorList.
                        backgroundColor.filePath = path
                        adapter.selectedPosition = position
                        adapter.notifyDataSetChanged()
                        trackColorChoose(backgroundColor)
                        listeners?.onColorChoose(backgroundColor)
                    }
                }
            } else {//影响选中态
                // Selection marks only appear for types 0 and 1 in convert. Selecting another type
                // still clears any earlier mark after the rebind.
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
                trackColorChoose(backgroundColor)
                listeners?.onColorChoose(backgroundColor)
            }
        }
    }
    
    /**
     * 埋点：背景色选择
     */
    private fun trackColorChoose(backgroundColor: BackgroundColorChoose) {
        // Reports the item type and the current widget context. Source and widgetCode fall back to
        // "" when there is no currentSelection, or when its activity reference has been cleared.
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                type = when (backgroundColor.itemType) {
                    // Types 2 and 3 each get their own label, and every other type shares the else
                    // label.
                    2 -> TextCodec.decode("")
                    3 -> TextCodec.decode("")
                    else -> TextCodec.decode("")
                },
                source = com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct.currentSelection?.weakAct?.get()?.buildUnlockHint() ?: "",
                widgetCode = com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct.currentSelection?.currentWidgetCode ?: ""
            )
        )
    }

    /**
     * Hands the same chooseList to the adapter, so changes made to items, such as filePath, stay
     * in the list.
     */
    fun refreshColorList() {
        adapter.setList(chooseList)
    }

    /**
     * Inner class, so convert can use the outer view's context for drawables.
     */
    inner class BackgroundColorAdapter : BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>() {
        init {
            // Each type from -1 to 3 gets its own row layout, and the adapter picks the layout by
            // an item's itemType.
            addItemType(-1, R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(0, R.layout.item_widget_config_for_backgroud_color_list_type0)
            addItemType(1, R.layout.item_widget_config_for_backgroud_color_list_type1)
            addItemType(2, R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(3, R.layout.item_widget_config_for_backgroud_color_list_type3)
        }

        /**
         * Starts at a value no layout position can match, so nothing is marked until the first
         * click or selectBackgroundColor.
         */
        var selectedPosition = -1000

        /**
         * Runs for each bound row. Because every selection change calls notifyDataSetChanged, each
         * visible row rechecks whether it matches selectedPosition.
         */
        override fun convert(helper: BaseViewHolder, item: BackgroundColorChoose) {
            when (item.itemType) {
                0 -> {
                    //背景色选择
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(Color.parseColor(item.color))
                    if (selectedPosition == helper.layoutPosition) {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    } else {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }
                1 -> {
                    //背景图片选择
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(item.resId)
                    if (selectedPosition == helper.layoutPosition) {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    } else {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }
                // Shows only a label, with no selection mark.
                2 -> {
                    helper.itemView.findViewById<android.widget.TextView>(R.id.tvColor).text = TextCodec.decode("")
                }
                3 -> {
                    // The preview is hidden and the label and border are reset on every bind. A
                    // chosen filePath does not change this row's look.
                    helper.itemView.findViewById<android.widget.ImageView>(R.id.imgPreView).visibility = View.GONE
                    helper.itemView.findViewById<android.widget.TextView>(R.id.tvColor).text = TextCodec.decode("")
                    helper.itemView.findViewById<android.widget.TextView>(R.id.tvColor).background = ContextCompat.getDrawable(context, R.drawable.bg_white_s1_black_c204)
                }
            }
        }

    }

    /**
     * Holds a single listener, and a later setListeners call replaces it. Clicks before the first
     * setListeners call notify no one.
     */
    private var listeners: ColorChooseListener? = null

    interface ColorChooseListener {
        fun onColorChoose(backgroundColorChoose: BackgroundColorChoose)
    }

    fun updateAspectRatio(ratio: Size?) {
        // A null ratio leaves the previous value in place.
        ratio?:return
        aspectRatio = ratio
    }

    fun setListeners(listeners: ColorChooseListener) {
        this.listeners = listeners
    }

    /**
     * 根据data选择选择选中
     * */
    fun selectBackgroundColor(backgroundColor: EditConfig.BackgroundColor) {
        // The stored index is used as the adapter position, which relies on chooseList order.
        val colorIdx = backgroundColor.backgroundColor.index

        if (colorIdx >= 0) {
            adapter.selectedPosition = colorIdx
            adapter.notifyDataSetChanged()
        } else {
            // Any negative index becomes -1, which matches no row, so every selection mark is
            // cleared.
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }
    }
}
