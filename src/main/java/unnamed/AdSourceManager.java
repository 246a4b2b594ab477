/*
 * Builds and holds one shared registry of ad-source adapters, keyed by source name, from the id
 * and key getters of an AdRequestConfig, from AdConfigRegistry loader items and, later, from
 * AdSourceConfigManager configs. createInstance must run before getInstance; the constructor fills
 * mSources through addSource, which resolves each name through createSource into a registered
 * adapter, a PendingAdLoader or a NoopAdAdapter. mRegisteredNames keeps the upper-cased names of
 * sources that resolved to a real adapter, so registerLoaders and loadAdConfigs skip them.
 * Adapters are initialized either eagerly in initAll or on demand through initializeSource and
 * requestSource.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdSourceManager {

    /**
     * Set only by createInstance; getInstance throws while it is still null.
     */
    private static AdSourceManager INSTANCE;

    /**
     * Maps a source name to a class that initSource instantiates by reflection; loadAdConfigs
     * checks its keys to choose initSource over addSource.
     */
    private static final Map<String,Class<? extends AdRequest>> SOURCE_CLASSES = new HashMap<>();
    /**
     * Static and shared by all instances; filled by registerPlatform and read by getPlatform.
     */
    private static final Map<String, AdConfig3> PLATFORM_CONFIGS = new HashMap<>();
    /**
     * Also holds NoopAdAdapter placeholders, so a non-null findSource result does not mean the
     * source resolved to a real adapter.
     */
    private       Map<String,AdRequest> mSources;
    /**
     * The only names initAll walks; sources stored under other names wait for initializeSource or
     * requestSource.
     */
    private final String[]             mSourceNames = {TextCodec.decode("")};

    /**
     * Set after the first initAll pass, so later calls return at once.
     */
    private boolean  mInitialized = false;
    private AdRequestConfig config;
    /**
     * Holds upper-cased names, so callers that test membership must upper-case too.
     */
    private Set<String> mRegisteredNames;

    /**
     * Reuses or empties the map, then offers each configured source; addSource drops any source
     * whose id or key getter returns null or empty, so such a source never appears in mSources.
     */
    private void initSources() {
        if (mSources == null) {
            mSources = new HashMap<>();
        } else {
            mSources.clear();
        }

        // 初始化各广告源
        addSource(TextCodec.decode(""), config.getFirstSourceAppId());
        addSource(TextCodec.decode(""), config.getSecondSourceAppId());
        addSource(TextCodec.decode(""), config.getThirdSourceAppId());
        addSource(TextCodec.decode(""),
                config.getFourthSourceAppId() , config.getFourthSourceAppKey());
        addSource(TextCodec.decode(""), config.getFifthSourceAppId());
        addSource(TextCodec.decode(""), config.getSixthSourceAppId(), config.getSixthSourceAppKey());
        addSource(TextCodec.decode(""), config.getSeventhSourceAppId());
        addSource(TextCodec.decode(""), config.getEighthSourceAppId());
        addSource(TextCodec.decode(""), config.getNinthSourceAppId());
        addSource(TextCodec.decode(""),
                config.getTenthSourceAppId(), config.getTenthSourceAppKey());

        addSource(TextCodec.decode(""), config.getEleventhSourceAppId());
        addSource(TextCodec.decode(""), config.getTwelfthSourceAppId());
        addSource(TextCodec.decode(""), TextCodec.decode(""));
        addSource(TextCodec.decode(""), config.getFourteenthSourceAppId());
        addSource(TextCodec.decode(""), config.getFifteenthSourceAppId());
        addSource(TextCodec.decode(""), config.getSixteenthSourceAppId(), config.getSixteenthSourceAppKey());
        addSource(TextCodec.decode(""), config.getSeventeenthSourceAppId());
        addSource(TextCodec.decode(""), config.getEighteenthSourceAppId());
        addSource(TextCodec.decode(""), config.getNineteenthSourceAppId(), config.getNineteenthSourceAppKey());

        // Eager initialization needs an SDK config and a disabled ConfigManager flag; otherwise
        // sources are initialized only on demand.
        if(canInit()) {
            initAll();
        }

        // Runs after the configured sources so that loader items whose name is already registered
        // are skipped, not overwritten.
        registerLoaders();
    }

    public static void registerPlatform(AdConfig3 config) {
        // Null configs and empty names are ignored; a second config with the same name replaces
        // the first.
        if(config == null || TextUtils.isEmpty(config.name))
            return;
        PLATFORM_CONFIGS.put(config.name, config);
    }

    @Nullable
    public static AdConfig3 getPlatform(String id) {
        return PLATFORM_CONFIGS.get(id);
    }

    /**
     * config must be set and the name set created before initSources, because the getters and
     * addSource read them.
     */
    private AdSourceManager(AdRequestConfig config) {
        this.config = config;
        this.mRegisteredNames = new HashSet<>();
        initSources();
    }

    /**
     * 直接用实现类创建广告源
     *
     * @param sourceName    广告源名称
     * @param sourceClass   广告源实现类
     */
    private void addSourceInstance(String sourceName, Class<? extends AdRequest> sourceClass) {
        // A failed instantiation is printed and dropped; on success the map key is getSourceName()
        // while the registered name is the upper-cased sourceName, and the two can differ.
        AdRequest target;
        try {
            target = sourceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            target = null;
        }
        if (target != null) {
            mSources.put(target.getSourceName(), target);
            mRegisteredNames.add(sourceName.toUpperCase());
        }
    }

    /**
     * Returns false without touching the map when any id is null or empty, e.g. addSource(name,
     * "x", "") returns false; a call with no ids still proceeds.
     */
    private boolean addSource(String sourceName, String... ids) {
        if(anyEmpty(ids)) {
            return false;
        }
        boolean result = loadAndStore(sourceName);
        if(result) {
            // checkVersion can only throw in debug mode; otherwise it returns true and the name is
            // registered.
            if(checkVersion(sourceName)) {
                mRegisteredNames.add(sourceName.toUpperCase());
            }
        }
        return result;
    }

    private boolean loadAndStore(String sourceName) {

        AdRequest target = createSource(sourceName);
        // Stored even when it is a NoopAdAdapter, replacing any earlier entry under the same name.
        mSources.put(sourceName, target);

        return !(target instanceof NoopAdAdapter);
    }

    /**
     * True only when at least one element is null or empty; a null or zero-length array counts as
     * not empty.
     */
    private boolean anyEmpty(String... ids) {
        if(ids == null || ids.length == 0) {
            return false;
        }
        boolean result = false;
        for (String id : ids) {
            if(TextUtils.isEmpty(id)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static AdSourceManager getInstance() {
        if (INSTANCE == null) {
            throw new RuntimeException(TextCodec.decode(""));
        }
        return INSTANCE;
    }

    public AdRequest findSource(String sourceName) {
        return mSources.get(sourceName);
    }

    /**
     * 初始化指定广告源
     */
    public void initializeSource(String sourceName) {
        AdRequest source = findSource(sourceName);
        // An unlocked fast path; the locked block below repeats the check before initializing.
        if (source == null || source.isInit()) {
            return;
        }

        // The lock is the String object passed in, so only callers passing the same instance are
        // serialized.
        synchronized (sourceName) {
            if (source.isInit()) {
                return;
            }
            source.initialize(AppSdkFacade.getApplicationContext(), AppSdkFacade.getSdkConfig());
        }
    }

    private boolean canInit() {
        if (AppSdkFacade.getSdkConfig() == null) {
            return false;
        }
        // An enabled ConfigManager blocks eager initialization.
        if (ConfigManager.getInstance().isEnabled()){
            return false;
        }
        return true;
    }

    /**
     * 确保指定广告源已初始化，并通过回调返回结果
     */
    public void requestSource(final String sourceName, final AdSource.InitListener callback) {
        // An unknown name fails at once; an initialized source succeeds with an empty message;
        // otherwise the adapter's load listener supplies the result.
        AdRequest source = findSource(sourceName);
        if (source == null) {
            invokeCallback(callback, false, TextCodec.decode(""));
            return;
        }

        if(!source.isInit()) {
            synchronized (sourceName) {
                if (!source.isInit()) {
                    source.load(AppSdkFacade.getApplicationContext(), AppSdkFacade.getSdkConfig(), new AdRequest.InitListener() {
                        @Override
                        public void onResult(boolean success, String reason) {
                            dispatchCallback(AdSourceManager.this, callback, success, reason);
                        }
                    });
                }
                else {
                    invokeCallback(callback, true, "");
                }
            }
        }
        else {
            invokeCallback(callback, true, "");
        }
    }

    /**
     * Accepts a null callback so callers may pass none.
     */
    private void invokeCallback(AdSource.InitListener callback, boolean success, String msg) {
        if (callback == null) return;
        callback.onResult(success, msg);
    }

    public List<AdRequest> getSources() {
        // Returns a copy, so callers can change the list without changing the map.
        return new ArrayList<>(mSources.values());
    }

    /**
     * Double-checked creation; the config passed to any later call is ignored once an instance
     * exists.
     */
    public static AdSourceManager createInstance(AdRequestConfig config) {
        if (INSTANCE == null) {
            synchronized (AdSourceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdSourceManager(config);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化剩余未初始化的广告源
     */
    public void initAll() {
        // The flag is set after the loop, so a loop that throws partway can be retried.
        if (mInitialized) return;
        for (String sourceName : mSourceNames) {
            AdRequest source = findSource(sourceName);
            if (source == null) continue;
            if (source.isInit()) continue;
            synchronized (sourceName) {
                // Skips sources already initializing, so no in-flight initialization is started
                // twice.
                if (source.isInit() || source.isInitting()) {
                    continue;
                }
                source.initialize(AppSdkFacade.getApplicationContext(), AppSdkFacade.getSdkConfig());
            }
        }
        mInitialized = true;
    }

    public void updatePrivacy(boolean isAllow) {
        // Warns and returns if the map was never built.
        if (mSources == null) {
            AppLogger.warn(null, TextCodec.decode(""));
            return;
        }
        for (AdRequest adapter : mSources.values()) {
                adapter.updatePrivacy(isAllow);
        }
    }

    public Set<String> getRegisteredNames() {
        // A read-only view that reflects names added later.
        return Collections.unmodifiableSet(mRegisteredNames);
    }

    /**
     * 初始化指定广告源
     *
     * @param sourceName    广告源名称
     * @param ids           广告参数
     */
    private void initSource(String sourceName, String... ids) {
        // An unmapped name throws IllegalArgumentException, unlike addSource, which stores a
        // NoopAdAdapter.
        Class<? extends AdRequest> aClass = SOURCE_CLASSES.get(sourceName);
        if (aClass == null) {
            throw new IllegalArgumentException(TextCodec.decode(""));
        }

        if(anyEmpty(ids)) {
            AppLogger.warn(null, TextCodec.decode("") + aClass.getSimpleName() + TextCodec.decode(""));
            return;
        }

        AdRequest target = null;
        try {
            target = aClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.warn(null, aClass.getSimpleName() + TextCodec.decode(""));
        }
        if (target == null) {
            return;
        }
        // Stored under the instance's own source name, replacing any earlier entry with that name.
        mSources.put(target.getSourceName(), target);
        mRegisteredNames.add(sourceName.toUpperCase());
        AppLogger.infoAtLevel(null, TextCodec.decode("")+target.getClass().getSimpleName(), 2);

    }

    public void loadAdConfigs() {
        // Meant to run after construction, so sources set up from AdRequestConfig or loader items
        // are skipped.
        Map<String, AdSourceIDConfig> configsMap = AdSourceConfigManager.getInstance().getConfigs();
        Set<String> keys = configsMap.keySet();

        for(String key : keys) {
            AdSourceIDConfig configsItem = configsMap.get(key);
            //跳过手动初始化的
            if(mRegisteredNames.contains(key) || configsItem == null) {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + key + TextCodec.decode(""));
                continue;
            }

            // Only non-empty fields are collected, in the order appId, appKey, appSecret; e.g.
            // appId "a", empty appKey and appSecret "s" give ["a","s"], so anyEmpty never rejects
            // this array.
            List<String> ids = new ArrayList<>();
            if(!TextUtils.isEmpty(configsItem.appId)) {
                ids.add(configsItem.appId);
            }
            if(!TextUtils.isEmpty(configsItem.appKey)) {
                ids.add(configsItem.appKey);
            }
            if(!TextUtils.isEmpty(configsItem.appSecret)) {
                ids.add(configsItem.appSecret);
            }

            String[] idsArr = ids.toArray(new String[0]);

            if(AppSdkFacade.isDebugEnabled()) {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + key + " " + configsItem.toString());
                // 只记录参数个数，不输出密钥本身
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + key + " " + idsArr.length);
            }
            // The class lookup uses the map key but both branches register configsItem.platform.
            if(SOURCE_CLASSES.containsKey(key)) {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode(""));
                initSource(configsItem.platform, idsArr);
            }
            else {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode(""));
                addSource(configsItem.platform, idsArr);
            }
        }
    }

    private void registerLoaders() {
        // Each item with a non-empty name becomes a source unless that name is already registered
        // in upper case.
        for (AdSource loaderBean : AdConfigRegistry.getAllItems()) {
            String name = loaderBean.getName();
            if(!TextUtils.isEmpty(name)) {
                if (!mRegisteredNames.contains(name.toUpperCase())) {
                    addSource(name, TextCodec.decode(""));
                }
                else {
                    AppLogger.warn(TextCodec.decode(""), "");
                }
            }
            else{
                AppLogger.warn(TextCodec.decode(""), TextCodec.decode("")+loaderBean.getClass().getCanonicalName()+TextCodec.decode(""));
            }
        }
    }

    private boolean checkVersion(String sourceName) {

        // Checks only run in debug mode; a registered target code below the build target code
        // throws, stopping construction.
        if (AppSdkFacade.isDebugEnabled()) {
            AdVersionRegistry.AdTarget target = AdVersionRegistry.getTarget(sourceName);
            AdVersionRegistry.AdTarget buildConfig = AdVersionRegistry.buildTarget(sourceName);
            if (target != null && target.getCode() < buildConfig.getCode()) {
                    throw new RuntimeException(TextCodec.decode("")+
                                    sourceName + TextCodec.decode("")
                                    + buildConfig.getName()
                    );
            }
        }
        // Every path that does not throw returns true.
        return true;
    }

    /**
     * 广告源初始化结果统一回调
     */
    private static void dispatchCallback(final AdSourceManager manager, final AdSource.InitListener callback, final boolean success, final String msg) {
        // Sends load results through invokeCallback so a null listener is tolerated.
        manager.invokeCallback(callback, success, msg);
    }

    /**
     * 根据广告源id 创建出广告源实现类的实例
     *
     * @param sourceName 广告源名称
     * @return 广告源实现类
     */
    public AdRequest createSource(String sourceName) {
        // Resolution order is a registered adapter first, then a PendingAdLoader wrapping a
        // matching AdConfigRegistry item, then a NoopAdAdapter.
        AdRequest target = AdRegistry.find(sourceName);
        if (target != null) {
            AppLogger.infoAtLevel(TextCodec.decode(""), TextCodec.decode("")+sourceName, 2);
        } else {
            AdSource loaderBean = AdConfigRegistry.findItemById(sourceName);
            if(loaderBean != null) {
                AppLogger.info(TextCodec.decode(""),TextCodec.decode("")+sourceName);
                target = new PendingAdLoader(loaderBean);
            }
            else {
                AppLogger.error(TextCodec.decode(""),TextCodec.decode("")+ sourceName+TextCodec.decode("")+sourceName+TextCodec.decode("")+sourceName+TextCodec.decode(""));
                // Never returns null; loadAndStore detects this placeholder to report failure.
                target = new NoopAdAdapter(sourceName);
            }
        }

        return target;
    }
}
