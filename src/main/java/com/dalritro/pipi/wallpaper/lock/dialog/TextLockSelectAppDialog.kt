/*
 * Bottom popup that lets the user pick apps from a four-column grid of installed apps. On creation
 * it shows a progress overlay and loads the app list on a background executor. It pre-marks apps
 * that TextLockManager already holds, reading a different source depending on pageTag, then posts
 * the list to the main thread to fill the adapter. Tapping an item flips its select flag in place.
 * Confirm collects the flagged beans into a new list for the listener and closes.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.BaseLoadMoreFooter
import unnamed.TextCodec

/**
 * 文字锁选择需要弹窗的App弹窗
 */
@SuppressLint("ViewConstructor")
class TextLockSelectAppDialog(
    var mContext: Context,
    val pageTag: PageTag,
    val listener: (select: ArrayList<AppInfoBean>) -> Unit
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_select_app
    }

    override fun onCreate() {
        initView()
        initData()
    }

    private val adapter: SelectAppAdapter = SelectAppAdapter()

    private fun initView() {
        findViewById<RecyclerView>(R.id.appListRecyclerView).run {
            layoutManager = GridLayoutManager(mContext.applicationContext, 4)
            findViewById<RecyclerView>(R.id.appListRecyclerView).adapter = this@TextLockSelectAppDialog.adapter
        }

        //初始化加载更多组件
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(mContext.applicationContext, getNoLoadMoreHint())

        //加载更多触发数量
        adapter.loadMoreModule.preLoadNumber = 20

        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // Keeps only beans with select set, in adapter order; if nothing is chosen, an empty
            // list is still sent to the listener.
            val selectList = arrayListOf<AppInfoBean>()
            adapter.data.forEach { bean ->
                if (bean.select) {
                    selectList.add(bean)
                }
            }
            listener.invoke(selectList)
            dismiss()
        }

        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].run {
                // Flips the flag on the bean itself, so the choice survives view recycling and is
                // what confirm reads; notifyItemChanged rebinds just this cell so convert redraws
                // its checkbox.
                select = !select
                adapter.notifyItemChanged(position)
            }
        }
    }

    private fun initData() {
        // The overlay stays visible until fetchAppData's callback runs on the main thread.
        findViewById<ConstraintLayout>(R.id.clProgress).visibility = View.VISIBLE
        fetchAppData {
            findViewById<ConstraintLayout>(R.id.clProgress).visibility = View.GONE
            adapter.setList(it)
        }
    }

    inner class SelectAppAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(
        R.layout.dialog_text_lock_select_app_item
    ), LoadMoreModule {

        /**
         * The checkbox only mirrors the bean's select flag; item clicks, not the checkbox, change
         * it.
         */
        override fun convert(helper: BaseViewHolder, item: AppInfoBean) {
            helper.itemView.findViewById<ImageView>(R.id.appIconImage).setImageDrawable(item.icon)
            helper.itemView.findViewById<TextView>(R.id.appName).text = item.label
            helper.itemView.findViewById<CheckBox>(R.id.selectedCheckBox).isChecked = item.select
        }
    }

    private fun getNoLoadMoreHint(): String {
        return TextCodec.decode("")
    }

    /**
     * Marks beans whose package is already locked. Under LOCK_SETTING_PARAMETER it reads package
     * strings directly; otherwise it reads locked app objects, which may be null, and takes their
     * packageName. Flags are only ever set to true here. For example, locked [a, c] over apps [a,
     * b, c] selects a and c.
     */
    private fun applySelection(list: List<AppInfoBean>) {
        val selectList = arrayListOf<String>()
        if (PageTag.LOCK_SETTING_PARAMETER == pageTag) {
            TextLockManager.getLockedAppPackages().forEach {
                selectList.add(it)
            }
        } else {
            TextLockManager.getLockedApps()?.forEach {
                selectList.add(it.packageName)
            }
        }

        if (selectList.size > 0) {
            list.forEach {
                if (selectList.contains(it.packageName)) {
                    it.select = true
                }
            }
        }
    }

    /**
     * Runs the install query and preselection off the main thread, then hands the same list to
     * dataTask on the main thread, where dataTask may safely touch views.
     */
    fun fetchAppData(dataTask: ((list: List<AppInfoBean>) -> Unit)) {
        executeCached {
            //获取系统应用列表
            val appList = ShortcutsManager.getInstalledApps(mContext.applicationContext)

            // Preselection runs before posting, so the adapter receives beans that are already
            // flagged.
            applySelection(appList)
            postToMain { dataTask(appList) }
        }
    }
}
