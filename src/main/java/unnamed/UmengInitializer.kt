package unnamed

import com.umeng.commonsdk.UMConfigure

object UmengInitializer {

    private var initialized = false

    fun init() {
        if (initialized) return
        with(AppManager) {
            UMConfigure.setLogEnabled(isFloatViewEnabled)
            UMConfigure.init(context, essentialName, channelFromApk2, UMConfigure.DEVICE_TYPE_PHONE, essentialBrand)
        }
        initialized = true
    }

    fun preInit() {
        with(AppManager) {
            UMConfigure.preInit(context, essentialName, channelFromApk2)
            UMConfigure.setLogEnabled(isFloatViewEnabled)
        }
    }
}
