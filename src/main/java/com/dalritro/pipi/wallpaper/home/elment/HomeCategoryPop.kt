/*
 * Shows the same category chip grid as an attached popup, with five columns. The popup library
 * calls onCreate when it builds the popup, and that is where the adapter is created from the
 * current tabs and position. setTabs, selectPosition and setSelectListener should therefore be
 * called before the popup is shown. A chip tap reports its index to the listener and then
 * dismisses the popup. The close icon only dismisses it.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.layout_home_category_pop_list.view.*
import unnamed.OnCategorySelectListener

class HomeCategoryPop(var mContext: Context) : AttachPopupView(mContext) {

    private var adapter: Adapter? = null
    private val tabs = ArrayList<CategoryBean>()

    var position: Int = 0
    var onSelectListener: OnCategorySelectListener? = null

    /**
     * The popup library inflates this layout before onCreate, so the synthetic view references
     * below are valid there.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }
    override fun onCreate() {
        super.onCreate()
        listHomeCategoryPop.layoutManager = GridLayoutManager(context, 5)
        adapter = Adapter(tabs).apply {
            setSelectedPosition(position)
        }
        listHomeCategoryPop.adapter = adapter
        adapter?.addChildClickViewIds(com.lemon.nmbz.R.id.tvHomeCategoryListItem)
        adapter?.setOnItemChildClickListener { adapter, view, position -> onItemClicked(adapter, view, position) }
        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            onCloseClicked(it)

        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * The listener is called before dismiss, so it can act on the selection while the popup is
     * still attached.
     */
    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onSelectListener?.onCategorySelected(position)

        dismiss()

    }

    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    fun setSelectListener(listener: OnCategorySelectListener): HomeCategoryPop {
        onSelectListener = listener
        return this
    }

    /**
     * Before onCreate, the adapter is null and only position is stored; onCreate then passes it to
     * the new adapter.
     */
    fun selectPosition(i: Int): HomeCategoryPop {
        position = i
        adapter?.setSelectedPosition(position)
        adapter?.notifyDataSetChanged()
        return this
    }


}
