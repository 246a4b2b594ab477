/*
 * Shared base for API clients. A subclass names its module, and URLs are built from a base
 * address, that module and an endpoint path, followed by a timestamp query. sendJson and
 * sendRequest turn a request entity into a POST through NetRequestBuilder and run it with
 * ApiCallbacks2; sendRequest can also encrypt it.
 */
package unnamed

import okhttp3.Request
import org.json.JSONObject

abstract class BaseNetApi {
	
	abstract fun getModuleName(): String
	
	/**
	 * 获取API地址
	 * @param funName 模块地址
	 * @param functionName 接口地址
	 */
	private fun buildUrl(
		baseUrl: String, funName: String?,
		functionName: String?
	): String {
		val sb = StringBuilder()
		sb.append(baseUrl)
		sb.append(funName)
		sb.append(functionName)
		// The "?" check scans the whole joined string, base included. For example, base "B",
		// module "m/" and path "f" give "Bm/f?rd=<millis>", while path "f?a=1" gives
		// "Bm/f?a=1&rd=<millis>".
		if (sb.indexOf("?") == -1) {
			sb.append("?")
		} else {
			sb.append("&")
		}
		// rd 为当前时间戳
		sb.append("rd=").append(System.currentTimeMillis())
		return sb.toString()
	}
	
	
	open fun getBaseUrl(): String {
		// When this system property is set, it overrides the net mode entirely.
		System.getProperty(SERVER_PROPERTY)?.let { return it }
		return when (AppManager.getNetMode()) {
			0 -> {
				"https://api-test.service.example"
			}
			
			2 -> {
				"https://www.service.example"
			}
			
			else -> {
				"https://api.service.example"
			}
		}
	}
	
	fun sendJson(netRequestBuilder: ApiCallbacks2.ApiRequest) {
		var path = netRequestBuilder.path
		var params = netRequestBuilder.params
		// If path or params is missing, the method returns without building a request or creating
		// a callback.
		if (path == null || params == null) return
		val builder = NetRequestBuilder(
			netRequestBuilder.tag
		)
		val request = builder.buildPostRequest(path, params)
		val callback = ApiCallbacks2(netRequestBuilder)
		callback.execute(request)
	}
	
	fun getApiUrl(funName: String, path: String): String {
		return buildUrl(getBaseUrl(), funName, path)
	}
	
	
	fun getRequestUrl(path: String): String {
		return getApiUrl(getModuleName(), path)
	}
	
	/**
	 * 发送普通JSON，支持明文和密文
	 * @param netRequestBuilder 这里传入网络请求相关信息的实体
	 * @param encrypt true为密文
	 */
	fun sendRequest(
		netRequestBuilder: ApiCallbacks2.ApiRequest,
		encrypt: Boolean
	) {
		val path = netRequestBuilder.path
		val params = netRequestBuilder.params
		if (path == null || params == null) return
		val builder = NetRequestBuilder(
			netRequestBuilder.tag
		)
		val request = builder.buildEncryptedPostRequest(path, params, encrypt)
		// Set after the request is built but before the entity is handed to ApiCallbacks2, so the
		// callback sees the mode that was used.
		netRequestBuilder.isEncrypt = encrypt
		val callback = ApiCallbacks2(netRequestBuilder)
		callback.execute(request)
	}

	companion object {
		/** System property holding the server's base address (the start and the tests point it at this machine). */
		const val SERVER_PROPERTY = "wallpaper.server"
	}
}
