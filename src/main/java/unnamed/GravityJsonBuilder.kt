/*
 * Serializes a GravityBean into two JSON objects. toJson fills a fixed set of flags and values
 * plus the bean id and depth, and toExtraJson carries depth, bean.fm, bean.mb and an array chosen
 * by sourceType. Every key is produced by StringDecoder. Both methods catch any exception during
 * filling and return the object as built so far, so a failure leaves later keys absent rather than
 * throwing.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.GravityGroup
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GravityJsonBuilder {

    val bean : GravityBean

    constructor(bean: GravityBean) {
        this.bean = bean
    }

    private val defaultText: String
        private get() = StringDecoder.decode("")

    // Flags each of the first three image groups that has a mask image
    @Throws(JSONException::class)
    private fun addImageMasks(openJson: JSONObject) {
        if (bean.sourceType == 1) {
            // The !! throws when imageGroup is null with sourceType 1; toJson's catch absorbs it,
            // and since this call comes last, all other keys are already present.
            val imageSize: Int = bean.imageGroup!!.size
            for (i in 0 until imageSize) {
                val group: GravityGroup? = bean.imageGroup?.get(i)
                // A null group or a blank maskUrl leaves that index's key unset rather than
                // writing false.
                if (i == 0 && !TextUtils.isEmpty(group?.maskUrl)) {
                    openJson.put(StringDecoder.decode(""), true)
                } else if (i == 1 && !TextUtils.isEmpty(group?.maskUrl)) {
                    openJson.put(StringDecoder.decode(""), true)
                } else if (i == 2 && !TextUtils.isEmpty(group?.maskUrl)) {
                    openJson.put(StringDecoder.decode(""), true)
                }
            }
        }
    }

    fun toJson(): JSONObject {
        val openJson = JSONObject()
        try {
            openJson.put(
                StringDecoder.decode(""),
                bean.id
            )
            openJson.put(StringDecoder.decode(""), false)
            openJson.put(StringDecoder.decode(""), false)
            openJson.put(StringDecoder.decode(""), 0x9)
            openJson.put(StringDecoder.decode(""), StringDecoder.decode(""))
            openJson.put(StringDecoder.decode(""), 1)
            openJson.put(StringDecoder.decode(""), 1653649935574L)
            // Depth maps to two thresholds: depth 3 or more sets both keys true, depth 2 sets only
            // the second, and depth 1 or less sets neither.
            openJson.put(
                StringDecoder.decode(""),
                bean.depth >= 3
            )
            openJson.put(StringDecoder.decode(""), bean.depth >= 2)
            openJson.put(StringDecoder.decode(""), false)
            openJson.put(StringDecoder.decode(""), false)
            openJson.put(
                StringDecoder.decode(""),
                bean.id.toString() + StringDecoder.decode("")
            )
            openJson.put(StringDecoder.decode(""), StringDecoder.decode(""))
            openJson.put(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            openJson.put(StringDecoder.decode(""), false)
            openJson.put(StringDecoder.decode(""), 0)
            addImageMasks(openJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return openJson
    }

    fun toExtraJson(): JSONObject {
        val openJson = JSONObject()
        try {
            openJson.put(StringDecoder.decode(""), StringDecoder.decode(""))
            openJson.put(StringDecoder.decode(""), bean.depth)
            openJson.put(StringDecoder.decode(""), "")
            openJson.put(StringDecoder.decode(""), "")
            openJson.put(StringDecoder.decode(""), "")
            openJson.put(StringDecoder.decode(""), StringDecoder.decode(""))
            openJson.put(
                StringDecoder.decode(""),
                bean.fm
            )
            openJson.put(StringDecoder.decode(""), bean.mb)
            openJson.put(StringDecoder.decode(""), bean.sourceType == 1)
            openJson.put(StringDecoder.decode(""), true)
            openJson.put(StringDecoder.decode(""), "")
            openJson.put(StringDecoder.decode(""), 1)
            // With sourceType 1 the array is parsed from the string form of bean.xlist, otherwise
            // from defaultText. Text that is not a JSON array throws JSONException, and the key is
            // left out because this is the last put.
            if (bean.sourceType == 1) {
                openJson.put(StringDecoder.decode(""), JSONArray(bean.xlist.toString()))
            } else {
                openJson.put(StringDecoder.decode(""), JSONArray(defaultText))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return openJson
    }
}
