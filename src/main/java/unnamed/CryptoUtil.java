package unnamed;

import com.yao.guang.convert.Convert;

/** Encryption of the values the app sends to and gets from its server; the SDK's Convert does the work. */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static String encrypt(String text) {
        return Convert.encrypt(text);
    }

    public static String decrypt(String text) {
        return Convert.decode(text);
    }
}
