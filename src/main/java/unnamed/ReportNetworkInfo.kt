/*
 * The private constructor means instances come only from the companion, and toString gives the
 * name that goes into a report.
 */
package unnamed

/** Where a reported action came from (the source of a SourceItem report). */
class ReportNetworkInfo private constructor(val name: String) {
    override fun toString() = name

    companion object {
        val wallpaperSource = ReportNetworkInfo("wallpaper")
        val applySource = ReportNetworkInfo("apply")
        val likeSource = ReportNetworkInfo("like")
        /**
         * Unlike the three vals, these functions make a new instance on each call, and equals is
         * not overridden, so compare them by name, not with ==.
         */
        fun previewNetwork() = ReportNetworkInfo("preview")
        fun currentNetwork() = ReportNetworkInfo("current")
        fun networkType() = ReportNetworkInfo("unlock")
        fun networkName() = ReportNetworkInfo("add")
        fun networkState() = ReportNetworkInfo("state")
        fun current() = ReportNetworkInfo("set")
    }
}
