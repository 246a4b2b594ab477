package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;

@Deprecated
public interface MediaPickCallback {

    /**
     * @param state 状态
     * @param index 位置
     * @param localMedia 本地资源
     * @param listener 回调
     */
    void onMediaPicked(Context context, boolean state, int index, LocalMedia localMedia, OnCallbackListener<LocalMedia> listener);

}
