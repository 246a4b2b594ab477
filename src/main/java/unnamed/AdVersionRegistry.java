/*
 * Maps string keys to AdTarget code and name pairs in two ways. buildTarget reads them from the
 * AdVersion in a fixed table filled once in the static block, while getTarget builds them from
 * AdSourceManager's platform config and caches the result per key. preloadAll walks the table's
 * keys through getTarget, so later getTarget calls for those keys are served from the cache.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdVersion;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 平台与目标映射
 *
 * <p>将字符串键映射到广告平台目标信息</p>
 *
 * @noinspection unused
 */
public class AdVersionRegistry {

    public static final String TAG = TextCodec.decode("");
    public static final String LABEL = TextCodec.decode("");
    /**
     * Filled only by the static block below; buildTarget reads it and preloadAll takes its keys.
     */
    public static final Map<String, AdVersion> versionMap = new HashMap<>();
    /**
     * Only getTarget writes here, and only non-null targets, so a key whose platform config was
     * missing is looked up again on each call.
     */
    public static final Map<String, AdTarget> targetCache = new HashMap<>();

    static {
        versionMap.put(TextCodec.decode(""), AdVersion.CSJ);
        versionMap.put(TextCodec.decode(""), AdVersion.GDT);
        versionMap.put(TextCodec.decode(""), AdVersion.KuaiShou);
        versionMap.put(TextCodec.decode(""), AdVersion.MOBVISTA);
        versionMap.put(TextCodec.decode(""), AdVersion.BAIDU);
        versionMap.put(TextCodec.decode(""), AdVersion.Sigmob);
        versionMap.put(TextCodec.decode(""), AdVersion.Vloveplay);
        versionMap.put(TextCodec.decode(""), AdVersion.MUSTANG);
        versionMap.put(TextCodec.decode(""), AdVersion.CSJMediation);
        versionMap.put(TextCodec.decode(""), AdVersion.TopOn);
        versionMap.put(TextCodec.decode(""), AdVersion.Bingomobi);
        versionMap.put(TextCodec.decode(""), AdVersion.OPPO);
        versionMap.put(TextCodec.decode(""), AdVersion.VIVO);
        versionMap.put(TextCodec.decode(""), AdVersion.TANX);
        versionMap.put(TextCodec.decode(""), AdVersion.ZJ);
        versionMap.put(TextCodec.decode(""), AdVersion.METEOR);
    }

    /**
     * 构建广告目标信息
     */
    @NonNull
    public static AdTarget buildTarget(String version) {
        long _st = System.currentTimeMillis();

        // A new object on every call; for a key not in versionMap it comes back with code 0 and
        // name null.
        AdTarget result = new AdTarget();
        AdVersion api = versionMap.get(version);
        if (api == null) {
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881952L) {
                System.out.println(_cost + "");
            }

            return result;
        } else {
            // Code and name come from the AdVersion constant's getters, not from AdSourceManager
            // as in getTarget.
            result.code = api.getTargetCode();
            result.name = api.getTargetName();
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881952L) {
                System.out.println(_cost + "");
            }

            return result;
        }
    }

    /**
     * 获取广告目标（带缓存）
     */
    public static AdTarget getTarget(String version) {
        long _st = System.currentTimeMillis();

        // Because null values are never stored, a key found here always yields a non-null target.
        if (targetCache.containsKey(version)) {
            AdTarget cached = targetCache.get(version);
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881952L) {
                System.out.println(_cost + "");
            }

            return cached;
        }
        // The miss path reads AdSourceManager rather than versionMap, so keys absent from
        // versionMap can still be resolved.
        AdConfig3 config = AdSourceManager.getPlatform(version);
        if (config == null) {
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881952L) {
                System.out.println(_cost + "");
            }

            // Nothing is cached, so a later call for the same key retries the lookup.
            return null;
        } else {
            AdTarget target = new AdTarget();
            target.code = config.code;
            target.name = config.name;
            targetCache.put(version, target);
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881952L) {
                System.out.println(_cost + "");
            }

            return target;
        }
    }

    /**
     * 预加载所有目标
     */
    public static void preloadAll() {
        long _st = System.currentTimeMillis();

        Set<String> keySet = versionMap.keySet();
        // Keys with no platform config return null here and stay out of the cache.
        for (String key : keySet) {
            getTarget(key);
        }
        long _et = System.currentTimeMillis();

        long _cost = _et - _st;

        if (_cost >  1752558881952L) {
            System.out.println(_cost + "");
        }
    }

    /**
     * 广告目标数据类
     */
    public static final class AdTarget {
        /**
         * Filled from either AdVersion or the platform config, depending on which method built the
         * object.
         */
        public String name;
        public int code;

        public int getCode() {
            long _st = System.currentTimeMillis();

            int r = code;
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881952L) {
                System.out.println(_cost + "");
            }

            return r;
        }

        public String getName() {
            long _st = System.currentTimeMillis();

            String r = name;
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881952L) {
                System.out.println(_cost + "");
            }

            return r;
        }
    }
}
