// Stand-in for com.yao.guang.convert.Convert of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// The SDK encrypts request bodies for its own server; here the body travels as it is and the signature is a
// SHA-256 digest of the content.
package com.yao.guang.convert;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.json.JSONObject;

public class Convert {
    public static String encode(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }

    public static String encrypt(String text) {
        return text;
    }

    public static String encryptParams(JSONObject params) {
        return params.toString();
    }

    public static String encodeParams(JSONObject params) {
        return params.toString();
    }

    public static String generateSign(JSONObject params) {
        return signRequestBody(params.toString());
    }

    public static String signRequestBody(String body) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
