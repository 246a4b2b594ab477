/*
 * Binds the theme grid through a multi-type adapter: rows of type 0 use the theme item layout and
 * rows of type 1 the ad layout, and LoadMoreModule gives the adapter its load-more support.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** The theme grid: themes (item type 0) with ad places between them. */
class ThemeListAdapter : BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder>(null), LoadMoreModule {

    init {
        addItemType(0, R.layout.item_theme_list)
        addItemType(1, R.layout.item_theme_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: ThemeBean) {
        // Ad rows, of any type other than 0, are left as inflated; nothing is bound into them
        // here.
        if (item.itemType != 0) return
        val theme = item
        Glide.with(context).load(theme.coverImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgThemeCover))
        // A missing title or used count shows as empty text, so a recycled row never keeps an
        // earlier theme's text.
        holder.itemView.findViewById<TextView>(R.id.tvThemeTitle).text = theme.themeTitle ?: ""
        holder.itemView.findViewById<TextView>(R.id.tvThemeUsedCount).text = theme.usedCountStr ?: ""
        // The VIP badge shows only when vipFeatures is exactly 1.
        holder.itemView.findViewById<ImageView>(R.id.imgThemeVip).visibility =
            if (theme.vipFeatures == 1) View.VISIBLE else View.GONE
    }
}
