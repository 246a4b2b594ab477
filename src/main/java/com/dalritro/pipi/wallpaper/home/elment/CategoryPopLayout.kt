/*
 * Provides an in-layout category picker: a four-column grid of chips plus a close icon. Its views
 * are built in a post callback after construction, so the adapter stays null until then. Until
 * that point, selectPosition only records the index, and setupRecyclerView later applies it.
 * Tapping a chip reports its position to the listener and hides the layout. Tapping the close icon
 * or the root view only hides it.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.layout_home_category_pop_list.view.*
import unnamed.OnCategorySelectListener

class CategoryPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val tabs = ArrayList<CategoryBean>()

    var position: Int = 0
    var onSelectListener: OnCategorySelectListener? = null

    private var adapter: Adapter? = null

    /**
     * Deferring to post means inflation runs after the current message, not inside the
     * constructor.
     */
    init {
        post {
            initView()
        }
    }

    private fun initView() {
        inflateLayout()

        setupRecyclerView()

        setupRootClick()
    }

    private fun setupRootClick() {
        setOnClickListener {
            onRootClicked(it)
        }

    }

    private fun setupRecyclerView() {
        listHomeCategoryPop.layoutManager = GridLayoutManager(context, 4)
        // The adapter takes the current tabs list; setTabs calls made before this point are what
        // the grid first shows.
        adapter = Adapter(tabs).apply {
            setSelectedPosition(position)
        }
        listHomeCategoryPop.adapter = adapter
        // Only taps on the chip text view trigger the child-click listener below.
        adapter?.addChildClickViewIds(com.lemon.nmbz.R.id.tvHomeCategoryListItem)
        adapter?.setOnItemChildClickListener { adapter, view, position -> onItemClicked(adapter, view, position) }

        imgHomeCategoryClose.setOnClickListener {
            hideLayout(it)
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_home_category_pop_list, this)
    }


    private fun hideLayout(view: View) {
        visibility = View.GONE
    }

    /**
     * The reported position is the adapter index, matching the tabs order passed to setTabs.
     */
    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onSelectListener?.onCategorySelected(position)
        visibility = View.GONE

    }

    /**
     * The root covers the area around the grid, so tapping there dismisses the picker without a
     * selection.
     */
    private fun onRootClicked(view: View) {
        visibility = View.GONE
    }


    /**
     * Makes no notify call, so grid contents refresh only on a later rebind, such as
     * selectPosition's notifyDataSetChanged.
     */
    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    /**
     * Returns this so calls can be chained with setSelectListener.
     */
    fun selectPosition(i: Int): CategoryPopLayout {
        position = i
        adapter?.setSelectedPosition(position)
        adapter?.notifyDataSetChanged()
        return this
    }

    fun setSelectListener(listener: OnCategorySelectListener): CategoryPopLayout {
        onSelectListener = listener
        return this
    }


}
