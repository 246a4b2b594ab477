package unnamed

import com.lxj.easyadapter.ViewHolder

/**
 * 项目转换类接口
 * 如果要使用多布局的情况，需要创建实现该接口的内部类
 */
interface AdapterItem<in T> {
    /**对应ItemView的布局*/
    fun getLayoutId(): Int

    /**该位置的数据是否由此布局处理*/
    fun isForViewType(item: T, position: Int): Boolean

    /**数据绑定*/
    fun convert(holder: ViewHolder, item: T, position: Int)
}
