package unnamed

/** The pull-to-refresh layout a refresh listener is handed (SmartRefresh's RefreshLayout). */
typealias RefreshableLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
