/*
 * Produces presigned PUT URLs for OSS uploads, using short-lived STS credentials held in one
 * shared client. fetchStsCredentials asks the server for credentials, stamps a ten minute expiry
 * and builds the client. getPresignedUrl then signs requests with that client. The fetch completes
 * in a callback, so a call to getPresignedUrl while credentials are missing or expired only starts
 * the fetch and returns null, and the caller must call again later.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.HttpMethod
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.DateUtil
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.make.util.oss.StsConfigBean
import org.json.JSONObject

/**
 * OSS上传器
 */
object OssUploader {

    private var ossClient: OSS? = null
    /**
     * Milliseconds on the OSS skew-corrected clock. A value of 0 means no credentials have been
     * fetched yet.
     */
    private var expireTime: Long = 0 // 凭证过期时间

    /**
     * 检查凭证是否过期
     */
    private fun isCredentialExpired(): Boolean {
        // Example: credentials fetched at time T give expireTime T + 600000, so a check at T +
        // 600001 reports them expired.
        return expireTime == 0L || DateUtil.getFixedSkewedTimeMillis() > expireTime
    }

    /**
     * 创建OSSClient
     */
    private fun createClient(context: Context, accessKeyId: String, accessKeySecret: String, endpoint: String, securityToken: String) {
        // fetchStsCredentials sets expireTime just before calling this, so on that path the check
        // is false and a fresh client is built.
        if (ossClient != null && isCredentialExpired()) {
            // 如果OSSClient已存在并且凭证过期，更新凭证
            ossClient?.updateCredentialProvider(OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken))
        } else {
            // 如果OSSClient不存在或者凭证未过期，创建新的客户端
            val stsTokenCredentialProvider =
                OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
            ossClient = OSSClient(context.applicationContext, endpoint, stsTokenCredentialProvider)
        }
        Log.e(TextCodec.decode(""), TextCodec.decode(""))
    }


    /**
     * 生成文件的上传URL
     */
    fun getPresignedUrl(contentType: String, context: Context, objectName: String): String? {
        var downloadUrl: String? = null
        if (isCredentialExpired()) {
            // 如果凭证过期，重新获取凭证并创建新的客户端
            fetchStsCredentials(context)
            return null // 返回null，因为新的凭证稍后才可用
        }
        try {
            // GeneratePresignedUrlRequest用于构造访问URL
            val request = GeneratePresignedUrlRequest(TextCodec.decode(""), objectName)
            // 设置过期时间
            request.expiration = 30 * 60L // 30分钟
            // The content type is part of what gets signed, so the upload must send this same
            // value.
            request.contentType = contentType
            request.method = HttpMethod.PUT
            // 生成URL
            downloadUrl = ossClient!!.presignConstrainedObjectURL(request)
        } catch (e: ClientException) {
            // A ClientException leaves downloadUrl null, the same result the caller gets for
            // expired credentials.
            e.printStackTrace()
        }
        Log.e(TextCodec.decode(""),TextCodec.decode("")+(downloadUrl != null))
        return downloadUrl
    }





    fun fetchStsCredentials(context: Context) {
        // Skips the request while a client exists and its credentials have not expired.
        if (ossClient == null || isCredentialExpired()) {
            EventReporter().reportEvent46(object : ApiCallbacks2.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    // When json is null, stsConfig stays null and nothing changes.
                    val stsConfig = json?.let {
                        GsonUtils.fromJson(
                            it.optString(TextCodec.decode("SVBCWA==")),
                            StsConfigBean::class.java
                        )
                    }
                    if (stsConfig != null) {
                        val currentTime = DateUtil.getFixedSkewedTimeMillis()
                        // The expiry is fixed at 600000 ms, ten minutes after receipt.
                        expireTime = currentTime + 600000
                        createClient(context = context, accessKeyId = stsConfig.accessKeyId!!,  accessKeySecret = stsConfig.accessKeySecret!!,  endpoint = stsConfig.endpoint!!,  securityToken = stsConfig.securityToken!!  )
                    }
                }

                // A failure changes nothing: expireTime keeps its old value, so the next
                // getPresignedUrl starts another fetch.
                override fun onFailure(throwable: JSONObject?) {
                }
            })
        }
    }
}
