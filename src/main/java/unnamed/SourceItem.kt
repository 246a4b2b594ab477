/*
 * Pairs a title, loader type and network info with three text fields that start empty.
 */
package unnamed

class SourceItem(val title: String, val loader: LoaderType, val source: ReportNetworkInfo) {
    var description = ""
    var summary = ""
    var subtitle = ""
}
