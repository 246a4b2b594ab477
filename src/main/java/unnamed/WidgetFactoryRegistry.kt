/*
 * A singleton that keeps a synchronized map from unit id to AdSlot2 and builds AdContainer hosts
 * for a parent view. Each host builder gives its container a factory lambda and the parent. The
 * two builders differ only in the view they make for ad id 51, and any other id yields null.
 * register, unregister and clearAll edit the map, and clearAll also clears AdEventTracker. The
 * host builders never read the map.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import java.util.Collections
import java.util.HashMap

/**
 * 注册中心：负责管理ID到Factory的映射关系
 */
object WidgetFactoryRegistry {
    /**
     * synchronizedMap makes each single get, put or remove atomic. A check followed by an action,
     * such as hasFactories and then register, is not atomic as a whole.
     */
    private val factories = Collections.synchronizedMap(HashMap<String, AdSlot2>())

    /**
     * 创建默认宿主
     * @param parent 父容器视图
     * @return 配置好的AdContainer实例
     */
    fun createDefaultHost(parent: ViewGroup): AdContainer {
        return AdContainer().apply {
            // 设置广告视图的工厂方法
            setFactory { adId, context, container, adObj ->
                createBannerView(adId, context, container, adObj)
            }
            setContainer(parent)
        }
    }

    /**
     * 创建首页列表广告宿主
     * @param parent 父容器视图
     * @return 配置好的AdContainer实例
     */
    fun createHomeListHost(parent: ViewGroup): AdContainer {
        return AdContainer().apply {
            // 设置广告视图的工厂方法
            setFactory { adId, context, container, adObj ->
                createHomeListBannerView(adId, context, container, adObj)
            }
            setContainer(parent)
        }
    }

    // 默认宿主的工厂方法
    private fun createBannerView(
        adId: Int,
        context: Context,
        container: ViewGroup,
        adObj: AdModel
    ): BannerAd2? {
        return when (adId) {
            51 -> {
                BannerAdView(context, container)
            }
            else -> null
        }
    }

    // 首页列表宿主的工厂方法
    private fun createHomeListBannerView(
        adId: Int,
        context: Context,
        container: ViewGroup,
        adObj: AdModel
    ): BannerAd2? {
        return when (adId) {
            51 -> {
                HomeListBannerAdView(context, container)
            }
            else -> null
        }
    }

    /**
     * 按单元ID注册配置
     */
    fun register(unitId: String, slotConfig: AdSlot2) {
        // Registering the same unitId again replaces the earlier config.
        factories[unitId] = slotConfig
    }

    // 注销方法
    fun unregister(unitId: String) {
        factories.remove(unitId)
    }

    // 清理所有注册绑定
    fun clearAll() {
        factories.clear()
        AdEventTracker.clear()  // 同时清理事件跟踪器
    }

    // 辅助方法：是否存在已注册广告
    fun hasFactories() = factories.isNotEmpty()

}
