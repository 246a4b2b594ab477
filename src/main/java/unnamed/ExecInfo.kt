/*
 * Exposes an execution id, an integer VIP-features value and an optional author.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

interface ExecInfo {

    val execId: String

    /** Defaults to null. */
    val execAuthorPhoto: AuthorBean?
        get() = null

    val execVipFeatures: Int
}
