/*
 * Finds one privacy entry in a JSON array read from the app's assets and stores it in a KvStore.
 * init takes the privacy key from the SDK config and passes it to savePrivacyItem, which reads and
 * parses the asset on BackgroundExecutor.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.yao.guang.pack.bean.PrivacyConfigBean;

import java.util.List;

/**
 * 隐私工具
 */
public class PrivacyUtils {


    /** Makes the privacy item the SDK config names ready (the usage tracking start). */
    public static void init() {
        AdRequestConfig config = AppSdkFacade.getSdkConfig();
        if (config != null) {
            savePrivacyItem(config.getPrivacyItem());
        }
    }

    /**
     * 保存隐私项
     */
    public static void savePrivacyItem(String privacy) {
        // Nothing is queued if PrivacyManager is already initialized or no privacy key is given.
        if (PrivacyManager.getInstance().isInitialized() || TextUtils.isEmpty(privacy)) return;
        BackgroundExecutor.execute(() -> {
            String data = ResourceUtils.readAssets2String(TextCodec.decode(""));
            // A missing asset ends the background task quietly.
            if (data == null) return;
            try {
                List<PrivacyConfigBean> beans = JSON.parseArray(data, PrivacyConfigBean.class);
                for (PrivacyConfigBean bean : beans) {
                    // The first bean whose categoryIn equals the key exactly is used, and the
                    // break below ignores any later match.
                    if (bean == null || !privacy.equals(bean.categoryIn)) continue;
                    String item = String.format(TextCodec.decode(""), bean.categoryOut, bean.content);
                    KvStore.open(TextCodec.decode("")).encode(TextCodec.decode(""), item);
                    break;
                }
            } catch (Exception e) {
                // A parse failure is only printed, and nothing is stored.
                e.printStackTrace();
            }

        });
    }
}
