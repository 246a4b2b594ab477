package unnamed

/** A screen that hosts the VIP offer and is told when it closes. */
interface VipHost {
    fun onVipClose(type: Int)
}
