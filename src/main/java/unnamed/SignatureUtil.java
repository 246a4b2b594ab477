/*
 * Reads the app's first signing certificate, digests its encoded form and formats the digest as
 * colon-separated upper-case hex. verifySignature compares that value, after Convert.encode, with
 * a supplied string. uploadAppSignature posts the raw value, together with the local token and
 * channel name, to a URL built by DeviceParamsBuilder. Both public methods catch every exception,
 * so a failure gives false or no upload instead of an error.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.volley.Request;
import com.yao.guang.convert.Convert;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用签名的校验与上报。
 */
public final class SignatureUtil {

    /**
     * 获取授权签名信息
     *
     * @param context      上下文参数
     * @param digestMethod 摘要算法
     */
    private static String getSignatureDigest(Context context, String digestMethod) throws Exception {
        // Only signatures[0] is used, so with several signers only the first counts.
        long t1 = System.currentTimeMillis();
        //获得签名数组中的第一个签名
        Signature sig = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                .signatures[0];
        //对签名进行处理
        ByteArrayInputStream input = new ByteArrayInputStream(sig.toByteArray());
        CertificateFactory certFactory = CertificateFactory.getInstance(TextCodec.decode(""));
        // Parses the signature bytes as an X.509 certificate and digests the certificate's full
        // encoding with the given algorithm.
        X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(input);
        MessageDigest md = MessageDigest.getInstance(digestMethod);
        byte[] publicKey = md.digest(x509Cert.getEncoded());
        //得到APP的签名
        String s = bytesToHex(publicKey);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1752558882033L) {
            System.out.println(t2 - t1 + "");
        }
        return s;
    }

    /**
     * byte[]转16进制字符串，各字节以冒号分隔
     *
     * @param bytes 转换的数组
     * @return 转换后的字符串
     */
    private static String bytesToHex(byte[] bytes) {
        long t1 = System.currentTimeMillis();
        StringBuilder buffer = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so byte -1 gives "ffffffff"; the
            // check below keeps only the last two characters, giving "FF".
            String strHex = Integer.toHexString(bytes[i]);
            int len = strHex.length();
            // A one-digit result such as "a" for byte 10 gets a fixed prefix, so each byte becomes
            // two characters.
            if (len == 1) {
                strHex = TextCodec.decode("") + strHex;
            }
            if (len > 2) {
                strHex = strHex.substring(len - 2, len);
            }
            buffer.append(strHex.toUpperCase());
            // The separator goes between bytes only, so two bytes give "AB:CD" with no trailing
            // colon.
            if (i < bytes.length - 1) {
                buffer.append(':');
            }
        }
        String s = buffer.toString();
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1752558882033L) {
            System.out.println(t2 - t1 + "");
        }
        return s;
    }

    /**
     * 验证app的签名
     */
    public static boolean verifySignature(Context context, String digest) {
        long t1 = System.currentTimeMillis();
        // Runs before the input is checked, so it is called even when verification fails early.
        StandardChecker.checkItem(2);
        // A null or empty expected digest fails at once, without reading the package signature.
        if (null == digest || digest.length() == 0) {
            AppLogger.info(null, TextCodec.decode(""));
            long t2 = System.currentTimeMillis();
            if (t2 - t1 > 1752558882034L) {
                System.out.println(t2 - t1 + "");
            }
            return false;
        }

        // 验证app 签名
        try {
            String localDigest = getSignatureDigest(context, TextCodec.decode(""));
            // The local digest is passed through Convert.encode before comparison, so the caller
            // must supply the encoded form, not raw hex.
            localDigest = Convert.encode(localDigest);
            // TextUtils.equals treats two nulls as equal and one null as unequal.
            if (TextUtils.equals(localDigest, digest)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            //签名认证异常时按未通过处理
            return false;
        } finally {
            long t2 = System.currentTimeMillis();
            if (t2 - t1 > 1752558882034L) {
                System.out.println(t2 - t1 + "");
            }
        }

    }

    public static void uploadAppSignature(Context context) {
        long t1 = System.currentTimeMillis();
        // When reporting is disabled, nothing is computed or sent.
        boolean canUpload = AppSdkFacade.isReportingEnabled();
        if (!canUpload) {
            long t2 = System.currentTimeMillis();
            if (t2 - t1 > 1752558882034L) {
                System.out.println(t2 - t1 + "");
            }
            return;
        }
        try {
            // Unlike verifySignature, the raw hex digest is sent without Convert.encode.
            String appSignSha256 = getSignatureDigest(context, TextCodec.decode(""));
            JSONObject json = new JSONObject();
            try {
                json.put(TextCodec.decode(""),
                        AppSdkFacade.getLocalToken(AppSdkFacade.getApplicationContext()));
                json.put(TextCodec.decode(""), AppSdkFacade.getChannelName());
                json.put(TextCodec.decode(""),
                        appSignSha256);
            } catch (JSONException e) {
                // A JSONException is only printed; the request still goes out with whatever keys
                // were added.
                e.printStackTrace();
            }
            // The first URL part depends on whether AnalyticsService reports state code 0.
            String url = DeviceParamsBuilder.buildSignature(
                    ServiceLocator.get(AnalyticsService.class).getStateCode() == 0 ? TextCodec.decode("") : TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""));

            ((CallbackRequest) HttpClient.newRequest(context)
                    .setUrl(url)
                    .setBody(json)
                    .setMethod(Request.Method.POST)
                    .setSuccessListener(response -> {
                        long t3 = System.currentTimeMillis();
                        // A missing field reads as -1, which goes to the info branch; only 1 is
                        // logged as an error.
                        int error = response.optInt(TextCodec.decode(""), -1);
                        if (error == 1) {
                            AppLogger.error(TextCodec.decode(""),
                                    TextCodec.decode(""));
                        } else {
                            AppLogger.infoAtLevel(TextCodec.decode(""),
                                    TextCodec.decode(""),
                                    2);

                        }
                        long t4 = System.currentTimeMillis();
                        if (t4 - t3 > 1752558882034L) {
                            System.out.println(t4 - t3 + "");
                        }
                    })
                    .setErrorListener(error -> {
                        // error
                        long t5 = System.currentTimeMillis();
                        AppLogger.info(TextCodec.decode(""),
                                TextCodec.decode(""));
                        long t6 = System.currentTimeMillis();
                        if (t6 - t5 > 1752558882034L) {
                            System.out.println(t6 - t5 + "");
                        }
                    })
                    .build())
                    .execute();
        } catch (Exception e) {
            // 上报失败时忽略
        } finally {
            long t2 = System.currentTimeMillis();
            if (t2 - t1 > 1752558882034L) {
                System.out.println(t2 - t1 + "");
            }
        }

    }

    /**
     * Three string constants produced by TextCodec at class initialisation.
     */
    public interface RequestKeys {
        String clientKey = TextCodec.decode("");
        String deviceKey = TextCodec.decode("");
        String signKey = TextCodec.decode("");
    }

}
