package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.route.service.INatureTabHelper

/** The helpers that skin modules register with the router, found by their route paths. */
object ServiceHub {
    fun getNatureTabHelper(): INatureTabHelper? =
        ARouter.getInstance().build(RoutePaths.AppPaths.natureTabHelper).navigation() as? INatureTabHelper

    fun natureHelper(): INatureDetailAdapterHelper? =
        ARouter.getInstance().build(RoutePaths.AppPaths.natureDetailAdapterHelper).navigation() as? INatureDetailAdapterHelper
}
