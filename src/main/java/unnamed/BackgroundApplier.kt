package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

object BackgroundApplier {
    /**
     * 背景无法显示时通知 listener，并给出失败图标
     */
    fun applyBackground(context: Context, view: ImageView?, choose: BackgroundColorChoose, listener: WidgetUtils.OnErrorListener) {
        applyBackground(context, view, choose) { listener.onError(com.lemon.nmbz.R.mipmap.img_widget_config_disable) }
    }

    fun applyBackground(context: Context, view: ImageView?, choose: BackgroundColorChoose, function: () -> Unit) {
        view ?: return
        Tag.log(StringDecoder.decode("") + view.hashCode() + StringDecoder.decode("") + choose)
        view.background = null
        view.setImageDrawable(null)
        when (choose.itemType) {
            -1 -> function.invoke()
            0 -> view.setBackgroundColor(Color.parseColor(choose.color))
            1 -> view.setBackgroundResource(choose.resId)
            2 -> view.setBackgroundColor(Color.TRANSPARENT)
            3 -> {
                val filePath = choose.filePath ?: ""
                if (filePath.isEmpty()) {
                    function.invoke()
                } else {
                    if (!WidgetUtils.loadImageIntoView(filePath, view)) {
                        function.invoke()
                    }
                }
            }
        }
    }
}
