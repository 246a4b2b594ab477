// Stand-in for Net's NetConfig (com.drake.net), which no registry serves: the app context, the base address that
// request paths are put after, the OkHttp client, the converter that turns a response into the asked type, and
// the Authorization value every request carries.
package com.drake.net

import android.app.Application
import android.content.Context
import com.drake.net.convert.NetConverter
import okhttp3.OkHttpClient

object NetConfig {
    lateinit var app: Application
    var host: String = ""
    var okHttpClient: OkHttpClient = OkHttpClient()
    var converter: NetConverter = NetConverter.DEFAULT
    /** what every request carries; headers: the Authorization value, none when null */
    val builder = RequestDefaults()

    class RequestDefaults {
        var headers: Any? = null
    }

    fun initialize(host: String = "", context: Context? = null, converter: NetConverter = NetConverter.DEFAULT) {
        this.host = host
        if (context != null) app = context.applicationContext as Application
        this.converter = converter
    }
}
