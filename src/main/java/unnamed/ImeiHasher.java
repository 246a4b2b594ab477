package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * The advertising id sent in a bid request: the MD5 of the IMEI in lower-case hex (empty without an IMEI).
 */
public final class ImeiHasher {

    private ImeiHasher() {
    }

    public static String hash(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        return EncryptUtils.encryptMD5ToString(imei).toLowerCase();
    }
}
