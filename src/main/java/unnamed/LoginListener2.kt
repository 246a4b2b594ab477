package unnamed

import com.yao.guang.base.beans.UserInfo

/** The sign-in request's answer: the user's info, or the session answer (code 0 = signed in) */
interface LoginListener2 {
    fun onSuccess(userInfo: UserInfo?)

    fun onFailure(loginInfo: SessionConfig?)
}
