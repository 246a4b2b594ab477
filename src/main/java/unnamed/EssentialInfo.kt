package unnamed

/** What the app tells its shared helpers about itself (set up by the application through AppManager.init). */
interface EssentialInfo {
    fun getBrand(): String
    fun getChannel(): String
    fun getName(): String
    fun getInfoValue(): String
    fun getNetMode(): Int
}
