/*
 * Decrypts JSON whose values are encrypted strings, using ConvertR.decryptByPrivate with a key
 * held in a static field. uploadParams replaces each encrypted value with its decrypted JSON
 * object and logs the whole result. parseStringListMap turns each value into a list of four fields
 * read by parseFourStrings. All methods are static and share only the key, and each wraps its body
 * in the same elapsed-time print guard.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.convert.ConvertR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringCrypto {
    /**
     * 私钥
     */
    private static final String decryptKey = TextCodec.decode("");


    /**
     * 字符串解密
     *
     * @param encodeStr 待解密字符串
     * @return 返回解密后的字符串
     */
    public static String decryptValue(String encodeStr) {
        long startTime = System.currentTimeMillis();
        try {
            // Delegates directly with no check on encodeStr or on the result, so callers test for
            // empty output themselves.
            String s = ConvertR.decryptByPrivate(encodeStr, decryptKey);

            return s;
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881922L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    /**
     * 动态参数解密后输出日志
     *
     * @param params json结构字符串，每个key对应的又是一个json字符串
     */
    public static void uploadParams(String params) {
        long startTime = System.currentTimeMillis();
        try {
            // Nothing is parsed or logged until AppSdkFacade reports that it is initialized.
            if (!AppSdkFacade.isInitialized()) {
                return;
            }
            if (TextUtils.isEmpty(params)) {
                AppLogger.warn(null, TextCodec.decode(""));
                return;
            }
            JSONObject outJsonObject;
            try {
                outJsonObject = new JSONObject(params);
                Iterator<String> iterator = outJsonObject.keys();
                String key;
                String encodeValue;
                String decodestr;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // optString returns "" for a missing value, so empty values are left in place
                    // without decryption.
                    encodeValue = outJsonObject.optString(key);
                    if (!TextUtils.isEmpty(encodeValue)) {
                        decodestr = decryptValue(encodeValue);
                        // Each decrypted string must itself parse as a JSON object. If one does
                        // not, the JSONException below discards every replacement made so far.
                        outJsonObject.put(key, new JSONObject(decodestr));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // After any parse failure the log shows an empty object "{}" rather than the
                // partly decrypted input.
                outJsonObject = new JSONObject();
            }
            String logJson = outJsonObject.toString();
            AppLogger.info(null, TextCodec.decode("") + logJson);

        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881922L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    /**
     * @param decodeValue Map集合中的某个value
     * @return 依次为四个字段的值
     */
    private static List<String> parseFourStrings(String decodeValue) {
        long startTime = System.currentTimeMillis();
        try {
            List<String> fourStrings = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(decodeValue);
                // Absent keys fall back to "", so a parsed object always yields four entries, in
                // the order first, second, third, fourth.
                String firstValue = jsonObject.optString(TextCodec.decode(""), "");
                String secondValue = jsonObject.optString(TextCodec.decode(""), "");
                String thirdValue = jsonObject.optString(TextCodec.decode(""), "");
                String fourthValue = jsonObject.optString(TextCodec.decode(""), "");

                fourStrings.add(firstValue);
                fourStrings.add(secondValue);
                fourStrings.add(thirdValue);
                fourStrings.add(fourthValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return fourStrings;
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881922L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    public static Map<String, List<String>> parseStringListMap(String encryptLabels) {
        long startTime = System.currentTimeMillis();
        try {
            Map<String, List<String>> stringListMap = new HashMap<>();

            // Null or empty input returns an empty map that callers can still modify.
            if (TextUtils.isEmpty(encryptLabels)) {
                return stringListMap;
            }

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(encryptLabels);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String encodeValue = jsonObject.optString(key);

                    // Every input key gets an entry, even when its value is empty or decrypts to
                    // empty; those keys map to an empty list. Example: {"a":"", "b":<valid>} gives
                    // a=[] and b=[four strings].
                    List<String> fourStrings = new ArrayList<>();
                    if (!TextUtils.isEmpty(encodeValue)) {
                        String decodeValue = decryptValue(encodeValue);
                        if (!TextUtils.isEmpty(decodeValue)) {
                            fourStrings.addAll(parseFourStrings(decodeValue));
                        }
                    }
                    stringListMap.put(key, fourStrings);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return stringListMap;
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881922L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

}
