/*
 * Holds route path constants, with page routes and helper routes grouped under separate prefixes.
 */
package unnamed

/**
 * 存放路由表
 */
object RoutePaths {

    // 页面 路由地址
    object NaturePaths {
        /**
         * Every page route is this prefix plus a name, e.g. homeFragment is
         * "/nature/NatureHomeFragment", so changing it moves all five.
         */
        private const val prefix = "/nature/"
        // 首页fragment
        const val homeFragment = "${prefix}NatureHomeFragment"
        // 我的fragment
        const val mineFragment = "${prefix}NatureMineFragment"
        // 互动
        const val interactFragment = "${prefix}NatureInteractFragment"
        // 头像
        const val avatarFragment = "${prefix}NatureAvatarFragment"
        // vip会员
        const val vipActivity = "${prefix}VipActivity"
    }

    // helper路由地址
    object AppPaths {
        /**
         * The two helper routes follow the same pattern.
         */
        private const val prefix = "/app/"
        const val natureTabHelper = "${prefix}NatureTabHelper"
        const val natureDetailAdapterHelper = "${prefix}NatureDetailAdapterHelper"
    }

}
