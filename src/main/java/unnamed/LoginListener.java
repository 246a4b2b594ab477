package unnamed;

import com.yao.guang.base.beans.UserInfo;

/** Told when the user info arrives or cannot be had. */
public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onFail(String message);
}
