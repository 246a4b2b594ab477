// Stand-in for the OAID fetcher of the app's ad SDK (com.yao.guang; package lost, no registry serves it), the path
// taken when the app has an app id: it reads the OAID through the same MSA SDK as MiitHelper, which is not on this
// device, so the callback gets MiitHelper's error.
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yao.guang.base.utils.MiitHelper;

public class OaidFetcher {
    public interface OaidCallback {
        void onSuccess(@NonNull String id);

        void onError(int code);
    }

    private final OaidCallback callback;

    public OaidFetcher(OaidCallback callback) {
        this.callback = callback;
    }

    public void fetch(Context context, String appId) {
        new MiitHelper(new MiitHelper.MiitCallback() {
            @Override
            public void onSuccess(@NonNull String id) {
                callback.onSuccess(id);
            }

            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        }).fetch(context);
    }
}
