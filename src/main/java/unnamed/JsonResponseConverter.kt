/*
 * Converts an OkHttp response into the requested type, using the drake Net converter interface.
 * For a 2xx status it reads the body, decoding it with EncodeUtils.aDe3 unless
 * AppManager.isFloatViewEnabled() is true. It then parses the body as a JSON envelope, throws
 * ResponseException when the success flag is not true, and deserializes the "data" element into
 * the target type. Other statuses become RequestParamsException for 4xx, ServerResponseException
 * for 5xx, or ConvertException for anything else, such as 3xx.
 */
package unnamed

import androidx.core.text.util.EncodeUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class JsonResponseConverter(
    private val successKey: String = "success",
    private val codeKey: String = "code",
    private val messageKey: String = "msg"
) : ResponseConverter {

    private val gson = Gson()

    override fun <R> convert(succeed: Type, response: Response): R? {
        val code = response.code
        if (code in 200..299) {
            // The body is read once here; a missing body makes the converter return null.
            val jsonString = (if (AppManager.isFloatViewEnabled()) response.body?.string()
            else EncodeUtils.aDe3(response.body?.string())) ?: return null

            val result: R? = try {
                val jsonObject = gson.fromJson(jsonString, JsonObject::class.java)
                // 服务器告知失败时, 以服务器返回的消息抛出异常
                if (jsonObject.get(successKey)?.asBoolean != true) {
                    val message = jsonObject.get(messageKey)?.asString
                        ?: NetConfig.app.getString(com.drake.net.R.string.no_error_message)
                    throw ResponseException(response, message, tag = code)
                }
                val data = jsonObject.get("data")
                // For List or ArrayList targets, the type is rebuilt from its raw type and type
                // arguments before the data element is parsed.
                if (succeed is ParameterizedType &&
                    (succeed.rawType == List::class.java || succeed.rawType == ArrayList::class.java)
                ) {
                    val type = TypeToken.getParameterized(succeed.rawType, *succeed.actualTypeArguments).type
                    gson.fromJson<R>(data, type)
                } else {
                    gson.fromJson<R>(data, succeed)
                }
            } catch (e: JsonSyntaxException) {
                // 无法按约定结构解析时, 直接将整个响应解析为目标类型
                gson.fromJson<R>(jsonString, succeed)
            }
            return result
        } else if (code in 400..499) {
            // The message is only the status as text, for example "404".
            throw RequestParamsException(response, code.toString())
        } else if (code >= 500) {
            throw ServerResponseException(response, code.toString())
        } else {
            throw ConvertException(response, "Http status code not within range")
        }
    }

}
