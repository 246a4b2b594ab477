// Stand-in for com.yao.guang.convert.ConvertR of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// The SDK's RSA decryption of its own configuration values: no key ships with this app, so nothing decrypts.
package com.yao.guang.convert;

public class ConvertR {
    public static String decryptByPrivate(String encoded, String key) {
        throw new IllegalStateException("no private key");
    }
}
