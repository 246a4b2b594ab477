/*
 * Shows a vertical list of five tutorial rows, each tied to a CourseType for one device brand, and
 * opens a CourseVideoDialog for the tapped row's type. The adapter is a single lazy instance.
 * initView attaches it to the RecyclerView, setupListeners wires back navigation and row taps, and
 * initData fills it with the fixed rows.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import unnamed.DialogFactory
import unnamed.TextCodec

class Course4DecorateAct : BaseActivity() {

    /**
     * info is the only text shown in the row; type is not displayed and is only used to choose
     * what the dialog plays.
     */
    data class CourseItem(var info: String, var type: CourseType)

    class Adapter :
        BaseQuickAdapter<CourseItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list) {
        override fun convert(helper: BaseViewHolder, item: CourseItem) {
            // Only tvInfo is bound, so item.type never reaches the row view.
            helper.itemView.findViewById<TextView>(R.id.tvInfo).text = item.info
        }
    }

    /**
     * Lazy, so initView, setupListeners and initData all work on the same adapter, created on
     * first access.
     */
    val adapter by lazy { Adapter() }

    /**
     * Builds the CourseVideoDialog for item.type, using this activity as context, and shows it
     * through DialogFactory.
     */
    private fun showCourseVideo(item: CourseItem) {
        DialogFactory.DialogBuilder(this@Course4DecorateAct)
            .setDialog(CourseVideoDialog(this@Course4DecorateAct, item.type))
            .show()
    }

    // 其余重写方法

    override fun getLayoutId(): Int {
        return R.layout.activity_course_4_decorate
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter// 绑定adapter
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        // The lambda's own adapter parameter shadows the field, hence the qualified this@
        // reference. Any exception, such as a position outside data, is swallowed, so the tap
        // simply does nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            try {
                showCourseVideo(this@Course4DecorateAct.adapter.data[position])
            } catch (e: Exception) {
            }
        }
    }

    override fun initData() {
        super.initData()
        adapter.apply {
            // setList replaces the whole list, and this order is the row order: position 0 opens
            // the OPPO dialog and position 4 opens the XM one.
            setList(
                arrayListOf(
                    CourseItem(
                        TextCodec.decode(""), type = CourseType.PERMISSION_FOR_DECORATE_OPPO
                    ),
                    CourseItem(
                        TextCodec.decode(""), type = CourseType.PERMISSION_FOR_DECORATE_VIVO
                    ),
                    CourseItem(
                        TextCodec.decode(""), type = CourseType.PERMISSION_FOR_DECORATE_HW
                    ),
                    CourseItem(
                        TextCodec.decode(""),
                        type = CourseType.PERMISSION_FOR_DECORATE_HONOR
                    ),
                    CourseItem(
                        TextCodec.decode(""), type = CourseType.PERMISSION_FOR_DECORATE_XM
                    ),
                )
            )
        }
    }

}
