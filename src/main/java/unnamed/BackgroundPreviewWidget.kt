/*
 * Shows a fixed background picture for a configurable widget. The widget code held by the
 * presenter picks one of seven mipmap images, and any other code gets a default image. The chosen
 * image is set on the bg view inside the root view, and no edit options are offered.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class BackgroundPreviewWidget(entity: WidgetConfigEntity) : AbstractConfigWidget(entity) {

    override fun getWidgetKey(): String = TextCodec.decode("")

    /**
     * The name argument is ignored, so every lookup returns this one template layout.
     */
    override fun resolveIdByName(name: String): Int = R.layout.layout_widget_custom_remote_temple_22

    override fun initContent(context: Context) {
        val widgetCode: String = presenter.code
        val bgRes: Int
        // Codes are compared as strings from top to bottom. A code with no branch, including a new
        // widget type, falls through to the default image.
        when (widgetCode) {
            WidgetType.Creativity_Spell_Rich_22.code -> bgRes = R.mipmap.ui5m8r
            WidgetType.Creativity_Spell_Taohua_22.code -> bgRes = R.mipmap.ui5mrh
            WidgetType.Creativity_Spell_Pingan_22.code -> bgRes = R.mipmap.ui5mfr
            WidgetType.Creativity_Spell_Haoyun_22.code -> bgRes = R.mipmap.ui5mqq
            WidgetType.Picture_Christmas_Cake_22.code -> bgRes = R.mipmap.uiiqbs
            WidgetType.Picture_Christmas_Atmosphere_22.code -> bgRes = R.mipmap.uiiqls
            WidgetType.Picture_Christmas_Tree_22.code -> bgRes = R.mipmap.uiiqxx
            else -> bgRes = R.mipmap.ui5mbs
        }

        // The bg ImageView is searched for inside the view returned by requireRootView.
        val imageView = requireRootView().findViewById<ImageView>(R.id.bg)
        imageView.setImageResource(bgRes)
    }

    /**
     * The list is empty, so this widget exposes no editable settings.
     */
    override fun getEditConfigs(): List<EditConfig> = emptyList()

}
