package unnamed

/** A VIP purchase page, closed once VIP is granted (type) or given up. */
interface VipPage {
    fun onVipClose(id: Int)
}
