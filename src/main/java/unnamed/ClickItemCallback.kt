package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

/** Opens the recommendation clicked after a set succeeded (once the ad before it is over) */
class ClickItemCallback(
    private val activity: Activity,
    private val bean: BaseBean,
    private val scene: SetSuccessScene,
    private val type: String
) : Runnable {
    override fun run() {
        WallPaperModuleHelper.detailActivityFinish(activity as FragmentActivity, bean, scene, type)
    }
}
