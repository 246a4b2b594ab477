/*
 * Maps a PageTag id to an intent for the matching activity, falling back to MainActivity for any
 * id that no branch matches. Every intent built here gets a boolean extra set to true, which
 * isRoutedIntent later reads to tell whether an intent came from this router.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.search.SearchActivity

/** Builds intents for in-app destinations by page id. */
object PageRouter {

    /**
     * An id that equals PageTag.MAIN.id and an id matching no branch both produce the same
     * MainActivity intent.
     */
    fun createIntent(context: Context, pageId: Int): Intent {
        val intent = when {
            pageId == PageTag.SEARCH.id ->
                Intent(context, SearchActivity::class.java)

            pageId == PageTag.SET_RECORD.id ->
                Intent(context, HasSetHistoryActivity::class.java)

            // The collect destination is the only one that gets an extra string pair before the
            // shared flags are added.
            pageId == PageTag.COLLECT.id -> {
                Intent(context, WallPaperListActivity::class.java).apply {
                    putExtra(TextCodec.decode(""), TextCodec.decode(""))
                }
            }

            pageId == PageTag.SUBJECT.id ->
                Intent(context, HotSubjectWallpaperListAct::class.java)

            pageId == PageTag.DAY_RECOMMEND.id ->
                Intent(context, DayRecommendActivity::class.java)

            pageId == PageTag.MAIN.id ->
                Intent(context, MainActivity::class.java)

            pageId == PageTag.DESKTOP_ISLAND.id ->
                Intent(context, DesktopIslandMainActivity::class.java)

            else ->
                Intent(context, MainActivity::class.java)
        }

        // NEW_TASK allows the intent to be started from a non-activity context, such as an
        // application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(TextCodec.decode(""), true)
        return intent
    }

    /**
     * Returns false for any intent not built by createIntent, because the extra is absent and the
     * default is false.
     */
    fun isRoutedIntent(intent: Intent): Boolean =
        intent.getBooleanExtra(TextCodec.decode(""), false)
}
