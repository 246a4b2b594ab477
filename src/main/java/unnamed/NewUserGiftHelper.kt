/*
 * Thin facade over NewUserGiftManage: each method makes one manager call and keeps no state, so
 * its effect is that of the forwarded manager method.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

object NewUserGiftHelper {

    fun attachRecyclerView(rv: RecyclerView) {
        NewUserGiftManage.attachScrollListener(rv)
    }

    fun reset() {
        NewUserGiftManage.dismissFloatView()
    }

    fun release() {
        NewUserGiftManage.showFloatIfNeeded()
    }

    fun bindGiftView(giftLayout: View) {
        NewUserGiftManage.showFloatGift(giftLayout)
    }

    fun show() {
        NewUserGiftManage.onIdle()
    }
}
