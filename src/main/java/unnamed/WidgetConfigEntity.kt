/*
 * Room row for one widget: its code, name, category, VIP flag, status and a free-form config
 * stored as a JSON string. parseConfig and setConfigObject convert that string to and from a
 * caller-chosen class through Gson. The ExecInfo members expose code as execId and vipStatus as
 * execVipFeatures.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils

@Entity(tableName = "MyAppWidgetPo")
data class WidgetConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,  // id
    var code: String = "",  // 组件编码
    var name: String = "",  // 组件名称
    var category: String = "",   // 组件类别
    var config: String = "",  // 组件配置项
    var vipStatus: Int = 2,  // 是否vip专属
    var status: Int = 0,// 状态值
) : ExecInfo {

    /**
     * 是否有配置信息
     */
    fun hasConfig(): Boolean {
        return this.config != TextCodec.decode("")
    }

    /**
     * 返回解析的config数据
     * 数据类型自定义泛型
     */
    fun <T> parseConfig(classOfT: Class<T>): T? {
        // Any parse exception is printed and swallowed, so callers get null and must supply their
        // own default.
        var type: T? = null
        try {
            type = GsonUtils.fromJson<T>(config, classOfT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return type
    }

    /**
     * 设置组件数据
     */
    fun <T> setConfigObject(config: T) {
        // Replaces the whole stored config with the serialized object; nothing is merged.
        val json = GsonUtils.toJson(config)
        this.config = json
    }

    /**
     * The vipStatus default of 2 matches premium here.
     */
    object VipLevels {
        const val none = 0
        const val basic = 1
        const val premium = 2
    }

    object Keys {
        @JvmField
        val firstKey: String = TextCodec.decode("")
        @JvmField
        val secondKey: String = TextCodec.decode("")
        @JvmField
        val thirdKey: String = TextCodec.decode("")
        @JvmField
        val fourthKey: String = TextCodec.decode("")
        @JvmField
        val fifthKey: String = TextCodec.decode("")
        @JvmField
        val sixthKey: String = TextCodec.decode("")
        @JvmField
        val seventhKey: String = TextCodec.decode("")
    }

    /**
     * The widget code doubles as the execution id.
     */
    override val execId: String
        get() = code
    override val execVipFeatures: Int
        get() = vipStatus
}
