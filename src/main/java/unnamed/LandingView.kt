/*
 * A view that takes one landing wallpaper bean, plus ValueCallback2's callback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingView : ValueCallback2 {
    fun setLanding(bean: LandingBean)
}
