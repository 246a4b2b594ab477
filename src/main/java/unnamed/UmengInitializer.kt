/*
 * Configures the Umeng SDK from AppManager values: preInit runs the early pre-initialisation step
 * and init performs the full start-up.
 */
package unnamed

import com.umeng.commonsdk.UMConfigure

object UmengInitializer {

    private var initialized = false

    fun init() {
        // Repeated calls initialise the SDK only once; preInit has no such guard.
        if (initialized) return
        with(AppManager) {
            // Logging follows isFloatViewEnabled and is set before init here, but after preInit in
            // preInit.
            UMConfigure.setLogEnabled(isFloatViewEnabled())
            UMConfigure.init(context, getEssentialName(), getChannelFromApk2(), UMConfigure.DEVICE_TYPE_PHONE, getEssentialBrand())
        }
        initialized = true
    }

    fun preInit() {
        with(AppManager) {
            UMConfigure.preInit(context, getEssentialName(), getChannelFromApk2())
            UMConfigure.setLogEnabled(isFloatViewEnabled())
        }
    }
}
