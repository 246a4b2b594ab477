// Stand-in for Net's NetConverter (com.drake.net.convert), which no registry serves: turns a response into the
// type a request asks for.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import okhttp3.Response
import java.lang.reflect.Type

interface NetConverter {

    fun <R> convert(succeed: Type, response: Response): R?

    companion object DEFAULT : NetConverter {
        /** String and the raw Response as they are; any other type needs a converter of the app's */
        @Suppress("UNCHECKED_CAST")
        override fun <R> convert(succeed: Type, response: Response): R? = when (succeed) {
            String::class.java -> response.body?.string() as R
            Response::class.java -> response as R
            else -> throw ConvertException(response, "no converter for $succeed")
        }
    }
}
