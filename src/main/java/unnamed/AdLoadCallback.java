package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

// Answer of an ad position's config request: the position's config, or the error code and message.
public interface AdLoadCallback {
    void onSuccess(PositionConfigBean bean);

    void onFail(int code, String message);
}
