package unnamed

/** Whether the KuYin ringtone offer is switched on by the server's ringtone config. */
object KyHelper {
    fun isKyEnabled(): Boolean = AppConfigHelper.ringtoneConfig.enable == 1
}
