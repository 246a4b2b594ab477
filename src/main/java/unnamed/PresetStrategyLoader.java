/*
 * Loads preset ad-position strategies from a bundled protobuf asset and turns them into an
 * AdStrategyConfig. loadPreset reads the asset bytes through readAsset, which falls back to the
 * external cache directory in debug mode. It then parses them with parseStrategies, records
 * whether bytes existed and whether parsing produced entries, and logs the outcome through
 * logPresetState. In debug mode it also hands the result to a background task that uses
 * PresetCache to write the positions as JSON into a cache file, or to delete that file when there
 * are none. Each method prints its elapsed time when it exceeds a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// 预设策略加载器
// Carregador de estratégia predefinida
public class PresetStrategyLoader {

    private static final String logTag = TextCodec.decode("");

    private static final boolean debug = false;

    /**
     * loadPreset appends this to AppSdkFacade.getFilePrefix() to form the name of the asset it
     * reads.
     */
    public static final String pathPrefix = TextCodec.decode("");


    // 缓存预设数据
    private void applyCachedPreset(final AdStrategyConfig data) {
        long start = System.currentTimeMillis();

        // Runs on the background task started by loadPreset, so the file work in logCacheFiles
        // stays off the caller's thread.
        List<AdStrategyConfig.AdPositionItem> positions = data.positions;
        logCacheFiles(positions);

        long tempo = System.currentTimeMillis() - start;
        if (tempo > 1752558881840L + 7) {
            System.out.println(tempo + "");
        }
    }

    // 打印预设状态
    public static void logPresetState(boolean success, boolean sync) {
        // The two flags map to three outcomes: sync true gives an info log, sync false with
        // success true gives a type 1 warning, and both false give a type 2 warning. loadPreset
        // passes (true, true) when entries were parsed, (true, false) when bytes existed but
        // parsing gave nothing, and (false, false) when no bytes were found.
        long start = System.currentTimeMillis();

        String status;
        String extra = null;
        boolean imp_status = false;  // Default to false
        int logTagType = 1;  // Default to type 1

        if (sync) {
            status = TextCodec.decode("");
            imp_status = true;
        } else {
            if (success) {
                status = TextCodec.decode("");
                extra = TextCodec.decode("");
            } else {
                status = TextCodec.decode("");
                logTagType = 2;
                extra = TextCodec.decode("");
            }
        }

        if (imp_status) {
            AppLogger.info(logTag, TextCodec.decode("") + status);
        } else {
            AppLogger.logWarn(logTag, TextCodec.decode("") + status, logTagType);
        }

        // The extra message is set only for the two non-sync outcomes, and it is printed as an
        // error only in debug mode.
        if (AppSdkFacade.isDebugEnabled() && !TextUtils.isEmpty(extra)) {
            AppLogger.error(null, extra);
        }

        long tempo = System.currentTimeMillis() - start;
        if (tempo > 1752558881840L + 7) {
            System.out.println(tempo + "");
        }
    }

    // 将策略写入缓存文件，列表为空时删除缓存文件
    @WorkerThread
    private void logCacheFiles(List<AdStrategyConfig.AdPositionItem> positions) {
        long start = System.currentTimeMillis();

        // A null list and an empty list both remove the cache file instead of writing an empty
        // JSON array.
        if (positions == null || positions.size() <= 0) {
            PresetCache.clear();
        } else {
            PresetCache.save(positions, (ResultCallback<File>) file -> {
                long marker1 = System.currentTimeMillis();

                // The callback receives the file whether or not the write succeeded, so existence
                // is checked here before the path is logged.
                if (!file.exists()) {
                    AppLogger.debug(logTag, TextCodec.decode(""));
                } else {
                    String cacheFilePath = file.getAbsoluteFile().toString();
                    AppLogger.debug(logTag, TextCodec.decode("") + cacheFilePath);
                }

                long tempo1 = System.currentTimeMillis() - marker1;
                if (tempo1 > 1752558881840L + 7) {
                    System.out.println(tempo1 + "");
                }
            });
        }

        long tempo = System.currentTimeMillis() - start;
        if (tempo > 1752558881840L + 7) {
            System.out.println(tempo + "");
        }
    }

    // 打印策略项
    private static void logStrategy(AdStrategyConfig.AdPositionItem data) {
        long start = System.currentTimeMillis();

        AppLogger.debug(logTag, TextCodec.decode("") + data);

        long tempo = System.currentTimeMillis() - start;
        if (tempo > 1752558881840L + 7) {
            System.out.println(tempo + "");
        }
    }

    // 解析预设分配数据
    private List<AdStrategyConfig.AdPositionItem> parseStrategies(byte[] bytes) {
        long start = System.currentTimeMillis();

        List<AdStrategyConfig.AdPositionItem> positions = new ArrayList<>();
        AdPresetStrategyProto.PresetStrategyData data;
        try {
            // Any parse failure is printed and then treated as no data.
            data = AdPresetStrategyProto.PresetStrategyData.parseFrom(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }

        // Missing data or zero entries yield null rather than an empty list, and loadPreset reads
        // null as disabled.
        if (data == null || data.getDataCount() == 0) {
            long tempo = System.currentTimeMillis() - start;
            if (tempo > 1752558881840L + 7) {
                System.out.println(tempo + "");
            }
            return null;
        }

        // Each proto entry becomes one item in the same order, so three entries give a three-item
        // list with entry 0 first.
        for (int i = 0; i < data.getDataCount(); i++) {
            final AdStrategyConfig.AdPositionItem item = new AdStrategyConfig.AdPositionItem();
            final AdPresetStrategyProto.PersetStrategy proto = data.getData(i);
            item.positionConfig = PositionConfigConverter.convert(proto.getAdConfig());
            item.adIds = proto.getAdPositionIdListList_2();
            item.positionType = proto.getAdPositionType();

            PositionConfigBean positionConfig = item.positionConfig;
            // The converter may return null; in that case no type name is attached, but the item
            // is still added.
            if (positionConfig != null) {
                positionConfig.setAdPositionTypeName(proto.getAdPositionTypeName());
            }
            positions.add(item);
        }

        long tempo2 = System.currentTimeMillis() - start;
        if (tempo2 > 1752558881840L + 7) {
            System.out.println(tempo2 + "");
        }
        return positions;
    }

    // 读取资源
    private byte[] readAsset(String fileName) {
        long start = System.currentTimeMillis();

        InputStream inputStream = null;
        try {
            // An IOException is swallowed, leaving the stream null so that the debug fallback or
            // the null return takes over.
            inputStream = Utils.getApp().getAssets().open(fileName);
        } catch (IOException e) {
        }

        // Only in debug mode, and only when the asset is absent, the same name is looked up under
        // the external cache directory.
        if (AppSdkFacade.isDebugEnabled() && inputStream == null) {
            try {
                String filePath = AppSdkFacade.getApplicationContext().getExternalCacheDir() + TextCodec.decode("")  + fileName;
                AppLogger.infoAtLevel(logTag,
                        TextCodec.decode("") + filePath,2);
                inputStream = new FileInputStream(filePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Null is returned when neither source opened; loadPreset treats a null array and a
        // zero-length array alike as no preload.
        byte[] data = null;
        if (inputStream != null) {
            data = ConvertUtils.input2OutputStream(inputStream).toByteArray();
        }

        long tempo = System.currentTimeMillis() - start;
        if (tempo > 1752558881840L + 7) {
            System.out.println(tempo + "");
        }
        return data;
    }

    //入口函数
    @NonNull
    public AdStrategyConfig loadPreset(Context context) {
        long start = System.currentTimeMillis();

        final AdStrategyConfig data = new AdStrategyConfig();
        String cachePath = AppSdkFacade.getFilePrefix();
        byte[] bytes = readAsset(cachePath + pathPrefix);
        // Tracing the cases: no bytes give isPreload false and positions null; bytes that fail to
        // parse give isPreload true and positions null; parsed bytes give a list with isEnabled
        // true.
        boolean isPreload = bytes != null && bytes.length > 0;

        List<AdStrategyConfig.AdPositionItem> positions = null;
        if (isPreload) {
            positions = parseStrategies(bytes);
        }

        data.positions = positions;
        data.isPreload = isPreload;
        // isEnabled depends only on parse success, so it cannot be true while isPreload is false.
        data.isEnabled = data.positions != null;

        if (positions == null) {
            if (!isPreload) {
                logPresetState(false, false);
            } else {
                logPresetState(true, false);
            }
        } else {
            logPresetState(true, true);
        }

        // In debug mode the result is also written to the cache file, or cleared from it, on a
        // background thread; the caller receives data without waiting for that.
        if (AppSdkFacade.isDebugEnabled()) {
            AdStrategyConfig AdConfig = data;
            HandlerUtils.executeInBackground(() -> applyCachedPreset(AdConfig));
        }

        long tempo = System.currentTimeMillis() - start;
        if (tempo > 1752558881840L + 7) {
            System.out.println(tempo + "");
        }
        // A new AdStrategyConfig is returned on every path, matching @NonNull, even when nothing
        // was loaded.
        return data;
    }


    /**
     * 处理预加载缓存的数据
     */
    public static final class PresetCache {

        private static final String cacheTag = TextCodec.decode("");

        /**
         * Computed once, when PresetCache is initialized, from the file prefix available at that
         * moment.
         */
        public static final String FILE_NAME = AppSdkFacade.getFilePrefix() + TextCodec.decode("");

        private PresetCache() {
        }

        /**
         * Takes a raw List and callback and forwards them unchecked to writeCache, so callers must
         * pass AdPositionItem elements and a File callback.
         */
        public static void save(List data, ResultCallback callback) {
            long start = System.currentTimeMillis();

            writeCache(data, callback);

            long tempo = System.currentTimeMillis() - start;
            if (tempo > 1752558881840L + 7) {
                System.out.println(tempo + "");
            }
        }

        //把数据转成string 写入到 指定的cache 文件里面
        private static void writeCache(List<AdStrategyConfig.AdPositionItem> positions, ResultCallback<File> callback) {
            long start = System.currentTimeMillis();

            // The external cache directory is created when missing; the positions are then
            // serialized with fastjson and written to FILE_NAME, replacing its earlier content.
            File cacheDir = cacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File cacheFile = resolveFile(cacheDir, FILE_NAME);
            FileIOUtils.writeFileFromString(cacheFile, JSON.toJSONString(positions));
            callback.onResult(cacheFile);

            long tempo = System.currentTimeMillis() - start;
            if (tempo > 1752558881840L + 7) {
                System.out.println(tempo + "");
            }
        }

        private static File cacheDir() {
            long start = System.currentTimeMillis();

            Context context = AppSdkFacade.getApplicationContext();
            File file = context.getExternalCacheDir();

            long tempo = System.currentTimeMillis() - start;
            if (tempo > 1752558881840L + 7) {
                System.out.println(tempo + "");
            }
            return file;
        }

        //删除 文件
        private static void deleteFile() {
            long start = System.currentTimeMillis();

            File cacheFile = resolveFile(cacheDir(), FILE_NAME);
            // The file is deleted only when it exists and is writable; otherwise the call does
            // nothing, and the result of delete is not checked.
            if (cacheFile.exists()) {
                if (cacheFile.canWrite()) {
                    cacheFile.delete();
                }
            }

            long tempo = System.currentTimeMillis() - start;
            if (tempo > 1752558881840L + 7) {
                System.out.println(tempo + "");
            }
        }


        public static void clear() {
            long start = System.currentTimeMillis();

            deleteFile();

            long tempo = System.currentTimeMillis() - start;
            if (tempo > 1752558881840L + 7) {
                System.out.println(tempo + "");
            }
        }

        private static File resolveFile(File root, String fileName) {
            long start = System.currentTimeMillis();

            File file = new File(root, fileName);

            long tempo = System.currentTimeMillis() - start;
            if (tempo > 1752558881840L + 7) {
                System.out.println(tempo + "");
            }
            return file;
        }

    }
}
