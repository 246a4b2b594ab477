package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 文件描述: 存储状态数据类
 * 保存计数、状态标记以及内部和外部存储空间信息
 *
 * @param primaryCount 主计数
 * @param secondaryCount 次计数
 * @param active 是否已激活
 * @param running 是否正在运行
 * @param paused 是否已暂停
 * @param internalSpace 内部存储空间信息
 * @param externalSpace 外部存储空间信息
 */
data class StorageState(
    var primaryCount: Int = 0,
    var secondaryCount: Int = 0,
    var isActive: Boolean = false,
    var isRunning: Boolean = false,
    var isPaused: Boolean = false,
    var internalSpace: SpaceInfo = SpaceInfo(),
    var externalSpace: SpaceInfo = SpaceInfo()
) {

    /**
     * 存储空间信息数据类
     * 表示存储空间的总容量和可用容量，并提供相关计算方法
     *
     * @param totalBytes 总容量（字节）
     * @param availableBytes 可用容量（字节）
     */
    data class SpaceInfo(
        val totalBytes: Long = 0,
        val availableBytes: Long = 0
    ) {
        /** 已使用空间（字节） */
        val used: Long
            get() = totalBytes - availableBytes

        /**
         * 获取已使用空间百分比
         * @return 已使用空间百分比
         */
        val usedPercentFloat: Float
            get() = 100f - (100f * availableBytes / totalBytes)
        /**
         * 获取已使用空间百分比（整数）
         * @return 已使用空间百分比（整数）
         */
        val usedPercent: Int
            get() = usedPercentFloat.toInt()
        /**
         * 获取可用空间百分比
         * @return 可用空间百分比
         */
        val availablePercent: Float
            get() = 100f * availableBytes / totalBytes
        /**
         * 获取可用空间百分比（整数）
         * @return 可用空间百分比（整数）
         */
        val availableInt: Int
            get() = availablePercent.toInt()
    }

    /**
     * 设置次计数并记录日志
     * @param value 次计数
     */
    fun updateSecondaryCount(value: Int) {
        secondaryCount = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }
    /**
     * 设置是否已激活并记录日志
     * @param value 是否已激活
     */
    fun updateActive(value: Boolean) {
        isActive = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }
    /**
     * 设置是否正在运行并记录日志
     * @param value 是否正在运行
     */
    fun updateRunning(value: Boolean) {
        isRunning = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }
    /**
     * 设置是否已暂停并记录日志
     * @param value 是否已暂停
     */
    fun updatePaused(value: Boolean) {
        isPaused = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }
    /**
     * 更新主计数并重新读取内部和外部存储空间信息
     *
     * @param count 新的主计数
     */
    fun updateStorage(count: Int) {
        primaryCount = count
        val sdCardInfo = SDCardUtils.getSDCardInfo()
        var internalTotal = 0L
        var internalAvailable = 0L
        for (info in sdCardInfo) {
            internalTotal += info.totalSize
            internalAvailable += info.availableSize
        }
        // 没有 SD 卡信息或总容量为 0 时使用默认值
        if (sdCardInfo.isEmpty() || internalTotal == 0L) {
            internalTotal = 100L
            internalAvailable = 50L
        }
        internalSpace = SpaceInfo(internalTotal, internalAvailable)
        val applicationContext = MainApplication.instance.applicationContext
        externalSpace = SpaceInfo(
            StorageUtils.getTotalBytes(applicationContext),
            StorageUtils.getAvailableBytes(applicationContext)
        )
        Tag.log(
            StringDecoder.decode("") + count + StringDecoder.decode("") + internalSpace +
                StringDecoder.decode("") + externalSpace,
            StringDecoder.decode("")
        )
    }
}
