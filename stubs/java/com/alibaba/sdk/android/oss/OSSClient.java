// Stand-in for the Aliyun OSS SDK's OSSClient (com.alibaba.sdk.android.oss), which no registry serves: signs
// object URLs for the endpoint it is given (the app's server hands it out; here the server stand-in) with the
// HMAC-SHA1 query signature of OSS, so that an upload goes to that endpoint and nowhere else.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSClient implements OSS {
    private static final Pattern IP = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");

    private final String endpoint;
    private OSSCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint.contains("://") ? endpoint : "https://" + endpoint;
        this.credentialProvider = credentialProvider;
    }

    @Override
    public void updateCredentialProvider(OSSCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    @Override
    public String presignConstrainedObjectURL(GeneratePresignedUrlRequest request) throws ClientException {
        if (request.getBucketName() == null || request.getBucketName().isEmpty()) throw new ClientException("bucket name is empty");
        if (request.getKey() == null || request.getKey().isEmpty()) throw new ClientException("object key is empty");
        // Only an STS token provider can sign here, unlike the OSS SDK, which also presigns with
        // other providers such as a plain access key pair.
        if (!(credentialProvider instanceof OSSStsTokenCredentialProvider)) throw new ClientException("no credentials");
        OSSStsTokenCredentialProvider sts = (OSSStsTokenCredentialProvider) credentialProvider;
        long expires = DateUtil.getFixedSkewedTimeMillis() / 1000 + request.getExpiration();
        String resource = "/" + request.getBucketName() + "/" + request.getKey();
        String token = sts.getSecurityToken();
        String signed = resource + (token == null || token.isEmpty() ? "" : "?security-token=" + token);
        String stringToSign = request.getMethod().name() + "\n\n"
                + (request.getContentType() == null ? "" : request.getContentType()) + "\n"
                + expires + "\n" + signed;
        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(sts.getAccessKeySecret().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new ClientException("cannot sign the URL", e);
        }
        Uri base = Uri.parse(endpoint);
        String host = base.getHost() == null ? "" : base.getHost();
        // an IP or local endpoint takes the bucket in the path, a domain takes it as sub-domain
        boolean pathStyle = IP.matcher(host).matches() || "localhost".equals(host);
        Uri.Builder url = base.buildUpon();
        if (pathStyle) {
            url.path("/" + request.getBucketName() + "/" + request.getKey());
        } else {
            url.encodedAuthority(request.getBucketName() + "." + base.getEncodedAuthority()).path("/" + request.getKey());
        }
        url.appendQueryParameter("Expires", String.valueOf(expires))
                .appendQueryParameter("OSSAccessKeyId", sts.getAccessKeyId())
                .appendQueryParameter("Signature", signature);
        if (token != null && !token.isEmpty()) url.appendQueryParameter("security-token", token);
        return url.build().toString();
    }
}
