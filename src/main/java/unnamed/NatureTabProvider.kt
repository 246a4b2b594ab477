/*
 * Builds the list of bottom-tab FragmentHolder entries for the main screen, and remembers for one
 * lookup which fragment class should be selected first. getTabs picks one of four tab sets: a
 * FingerTip set, a set supplied by the helper from ServiceHub, a two- or three-tab set for
 * logged-in users, or a five-tab set otherwise. Each holder gets a tag, a fragment and two mipmap
 * resources stored in offset and position. Callers must call setPendingFragmentName before
 * findFragmentIndex, because the lookup clears the stored name.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.fingertip.zjbz.nature.page.FingerTipFTFragment
import com.fingertip.zjbz.nature.page.FingerTipWallpaperFragment
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

object NatureTabProvider {

    /**
     * Class name to select on the next findFragmentIndex call, where an empty value means nothing
     * is pending. It lives in the singleton, so all callers share it.
     */
    private var pendingFragmentName: String = ""

    /**
     * Takes a fully qualified class name, which is compared against javaClass.name. A later call
     * overwrites an earlier name that was not yet consumed.
     */
    fun setPendingFragmentName(className: String) {
        pendingFragmentName = className
    }

    /**
     * 获取指定 Fragment 类的索引，未找到返回 0
     */
    fun findFragmentIndex(tabs: List<FragmentHolder>): Int {
        val targetClassName = pendingFragmentName
        // Clearing the name before the search makes each request one-shot. A second call without a
        // new setPendingFragmentName has no pending name to look for.
        pendingFragmentName = ""
        // Only the exact runtime class matches, and holders with a null fragment never match.
        // Example: with tabs [Main, Interact, Widget] and the Interact class name pending, the
        // index is 1. An unknown name or an empty list gives -1, which is mapped to 0.
        val index = tabs.indexOfFirst { it.fragment?.javaClass?.name == targetClassName }
        return if (index >= 0) index else 0
    }

    /**
     * The checks run in order and the first one that holds wins. For a logged-in user, the
     * FingerTip test therefore shadows the whitelist test.
     */
    fun getTabs(): ArrayList<FragmentHolder> {
        val result = ArrayList<FragmentHolder>()
        if (AppConfigHelper.isLoggedIn() && StringDecoder.decode("") == AppManager.getEssentialInfoValue()) {
            return buildFingerTipTabs()
        }
        // The helper's list is returned unchanged. If no helper is registered, the list is empty.
        if (AppConfigHelper.isLoggedIn() && ProductIdWhitelist.isWhitelisted()) {
            return getTabsFromHelper()
        }

        if (AppConfigHelper.isLoggedIn()) {
            val holder1 = FragmentHolder()
            holder1.tag = StringDecoder.decode("")
            holder1.fragment = createHomeFragment()
            holder1.offset = R.mipmap.uibsbs
            holder1.position = R.mipmap.uibstf
            result.add(holder1)

            // Only the first matching branch runs. If the value matches neither branch, no middle
            // tab is added and the result holds just the home and mine tabs.
            when (AppManager.getEssentialInfoValue()) {
                StringDecoder.decode("") -> {
                    val holder2 = FragmentHolder()
                    holder2.tag = StringDecoder.decode("")
                    holder2.fragment = createRouteFragment()
                    holder2.offset = R.mipmap.uibsfr
                    holder2.position = R.mipmap.uibsqq
                    result.add(holder2)
                }

                // Both values lead to the same avatar tab.
                StringDecoder.decode(""), StringDecoder.decode("") -> {
                    val holder2 = FragmentHolder()
                    holder2.tag = StringDecoder.decode("")
                    holder2.fragment = createAvatarFragment()
                    holder2.offset = R.mipmap.uibsfr
                    holder2.position = R.mipmap.uibsqq
                    result.add(holder2)
                }
            }

            val holder3 = FragmentHolder()
            holder3.tag = StringDecoder.decode("")
            holder3.fragment = createMineFragment()
            holder3.offset = R.mipmap.uibsrh
            holder3.position = R.mipmap.uibs8r
            result.add(holder3)
        } else {
            val holder1 = FragmentHolder()
            holder1.tag = StringDecoder.decode("")
            holder1.fragment = MainFragment()
            holder1.offset = R.mipmap.xph0
            holder1.position = R.mipmap.xp6a
            result.add(holder1)

            val holder2 = FragmentHolder()
            holder2.tag = StringDecoder.decode("")
            holder2.fragment = InteractFragment()
            holder2.offset = R.mipmap.xpqq
            holder2.position = R.mipmap.xpbs
            result.add(holder2)

            val holder4 = FragmentHolder()
            holder4.tag = StringDecoder.decode("")
            holder4.fragment = WidgetFragment()
            holder4.offset = R.mipmap.htuf
            holder4.position = R.mipmap.htzg
            result.add(holder4)

            val holder5 = FragmentHolder()
            holder5.tag = StringDecoder.decode("")
            holder5.fragment = ThemeFragment()
            holder5.offset = R.mipmap.xp3a
            holder5.position = R.mipmap.xpgg
            result.add(holder5)


            val holder6 = FragmentHolder()
            holder6.tag = StringDecoder.decode("")
            holder6.fragment = MineFragment()
            holder6.offset = R.mipmap.xpwa
            holder6.position = R.mipmap.xp0s
            result.add(holder6)

        }

        return result
    }

    private fun getTabsFromHelper(): ArrayList<FragmentHolder> {
        val helper = ServiceHub.getNatureTabHelper()
        // Without a helper, getTabs returns an empty list, and findFragmentIndex turns that into
        // index 0.
        if (helper == null) {
            return ArrayList()
        }
        return helper.getTabs()
    }

    private fun createHomeFragment(): Fragment {
        if (AppManager.getEssentialInfoValue() == StringDecoder.decode("")) {
            return NatureHomeFragment().withPageIndex(0)
        }
        // The safe cast falls back to a blank Fragment when the route yields null or something
        // that is not a Fragment. This way the tab always has a fragment.
        return (ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment) ?: Fragment()
    }

    private fun createMineFragment(): Fragment {
        if (AppManager.getEssentialInfoValue() == StringDecoder.decode("")) {
            return NatureMineFragment()
        }
        return (ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment) ?: Fragment()
    }

    private fun createAvatarFragment(): Fragment {
        if (AppManager.getEssentialInfoValue() == StringDecoder.decode("")) {
            return NatureAvatarFragment()
        }
        return (ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment) ?: Fragment()
    }

    /**
     * Unlike the other create methods, this one has no local fragment and always goes through the
     * router.
     */
    private fun createRouteFragment(): Fragment {
        return (ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment) ?: Fragment()
    }

    private fun buildFingerTipTabs(): ArrayList<FragmentHolder> {
        val result = ArrayList<FragmentHolder>()

        val holder1 = FragmentHolder()
        holder1.tag = StringDecoder.decode("")
        // When the router returns null, the tab falls back to the bundled FingerTip fragment,
        // while the third tab falls back to a blank Fragment. The mipmaps are the same ones used
        // by the logged-in tabs.
        holder1.fragment = (ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment?) ?: FingerTipWallpaperFragment()
        holder1.offset = R.mipmap.uibsbs
        holder1.position = R.mipmap.uibstf
        result.add(holder1)

        val holder2 = FragmentHolder()
        holder2.tag = StringDecoder.decode("")
        holder2.fragment = (ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment?) ?: FingerTipFTFragment()
        holder2.offset = R.mipmap.uibsfr
        holder2.position = R.mipmap.uibsqq
        result.add(holder2)

        val holder3 = FragmentHolder()
        holder3.tag = StringDecoder.decode("")
        holder3.fragment = (ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment?) ?: Fragment()
        holder3.offset = R.mipmap.uibsrh
        holder3.position = R.mipmap.uibs8r
        result.add(holder3)

        return result
    }
}
