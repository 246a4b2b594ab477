// Stand-in for BRV's BindingAdapter (com.drake.brv), which no registry serves: a RecyclerView adapter over a list
// of models, each model class shown with the layout given to addType, bound through onBind, clicks through onClick.
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** model class -> item layout */
    val typePool = LinkedHashMap<Class<*>, Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = HashMap<Int, BindingViewHolder.(Int) -> Unit>()
    private val layouts = ArrayList<Int>()

    var models: List<Any?>? = null
        set(value) {
            field = value?.toMutableList()
            notifyDataSetChanged()
        }

    val modelCount: Int get() = models?.size ?: 0

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block
    }

    /** appends models at the end of the list */
    fun addModels(list: List<Any?>?) {
        if (list.isNullOrEmpty()) return
        val current = models as? MutableList<Any?>
        if (current == null) {
            models = list
            return
        }
        val start = current.size
        current.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = models!![position] as M

    private fun layoutOf(model: Any?): Int {
        val type = model?.javaClass ?: throw NoSuchElementException("null model has no item type")
        typePool[type]?.let { return it }
        for ((clazz, layout) in typePool) if (clazz.isAssignableFrom(type)) return layout
        throw NoSuchElementException("no addType for ${type.name}")
    }

    /**
     * Counts only the models, because this stub has no headers or footers; BRV adds those to the
     * item count and subtracts the header count for modelPosition.
     */
    override fun getItemCount(): Int = modelCount

    /**
     * The view type here is an index into layouts, whereas BRV uses the layout resource id itself.
     */
    override fun getItemViewType(position: Int): Int {
        val layout = layoutOf(models!![position])
        var index = layouts.indexOf(layout)
        if (index < 0) {
            layouts.add(layout)
            index = layouts.size - 1
        }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layouts[viewType], parent, false)
        val holder = BindingViewHolder(view)
        for ((id, block) in clickListeners) {
            view.findViewById<View>(id)?.setOnClickListener { holder.block(id) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.model = models!![position]
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val adapter: BindingAdapter get() = this@BindingAdapter
        internal var model: Any? = null
        private var binding: ViewBinding? = null

        val modelPosition: Int get() = layoutPosition

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        /** the item's view binding, made once through the binding class's static bind(View) */
        inline fun <reified B : ViewBinding> getBinding(): B = bindingOf(B::class.java)

        @Suppress("UNCHECKED_CAST")
        fun <B : ViewBinding> bindingOf(type: Class<B>): B {
            binding?.let { if (type.isInstance(it)) return it as B }
            val made = type.getMethod("bind", View::class.java).invoke(null, itemView) as B
            binding = made
            return made
        }
    }
}
