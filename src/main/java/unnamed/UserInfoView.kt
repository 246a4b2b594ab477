/*
 * View callback that receives the user's info as a UserInfoBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

interface UserInfoView : ValueCallback2 {
    fun setUserInfo(bean: UserInfoBean)
}
