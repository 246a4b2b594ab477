package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器注册中心（Registry）
 * 管理 AdLoader 的存放、查找与删除。
 */
public interface AdLoaderRegistry extends AdLoaderProvider2 {
    String tagKey = TextCodec.decode("");

    /**
     * 判断是否可以加载
     *
     * @param adId      广告id
     * @param scenesKey 场景key
     * @param groupKey  组key
     */
    boolean canLoad(String adId, @Nullable String scenesKey,
                    @Nullable String groupKey);

    /**
     * 根据广告id、场景key、组key 查找对应的加载器
     *
     * @param adId      广告id
     * @param scenesKey 场景key
     * @param groupKey  组key
     */
    AdLoader findLoader(String adId, @Nullable String scenesKey,
                        @Nullable String groupKey);


    // 根据广告id、场景key、组key 获取对应的广告加载器
    AdLoader obtainLoader(String adId, @Nullable String scenesKey,
                          @Nullable String groupKey, boolean force);

    /**
     * 根据广告id、场景key、组key 获取对应的广告加载器
     *
     * @param adId      广告id
     * @param scenesKey 场景key
     * @param groupKey  组key
     */
    AdLoader getLoader(String adId, @Nullable String scenesKey,
                       @Nullable String groupKey, @Nullable AdLoader extraData,
                       boolean force, boolean strict);

    /**
     * 根据广告id、场景key、组key 获取对应的加载器数组
     *
     * @param adId      广告id
     * @param scenesKey 场景key
     * @param groupKey  组key
     */
    AdLoader[] getLoaders(String adId, @Nullable String scenesKey,
                          @Nullable String groupKey, @Nullable AdLoader extraData,
                          boolean force);

    /**
     * 存放元素
     *
     * @param adId      广告id
     * @param adLoader  加载器
     */
    void putLoader(String adId, AdLoader adLoader);

    boolean hasLoader(String adId, String scenesKey);

    /**
     * 删除元素
     *
     * @param adId      广告id
     */
    void removeLoaders(String adId);

    /**
     * 存放一个加载器
     *
     * @param cacheKey  缓存key
     * @param adLoader  加载器
     */
    void setLoader(String cacheKey, AdLoader adLoader);
}
