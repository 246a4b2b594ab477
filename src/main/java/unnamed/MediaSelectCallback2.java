package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

@Deprecated
public interface MediaSelectCallback2 {

    /**
     * @param platOn   上下文
     * @param result   选择结果
     * @param listener 结果回调监听
     */
    void handleMediaResult(final Context platOn,
                           final ArrayList<LocalMedia> result,
                           final ResultCallback<ArrayList<LocalMedia>> listener);

}
