/*
 * Wraps a SelectorConfig created per builder, lets callers set it through chained setters, and
 * then turns it into a media loader. The isPageStrategy flag decides everything downstream:
 * create, loadAllMedia and loadFolders each build a LocalMediaPageLoader when it is true and a
 * LocalMediaLoader otherwise. Because setVideoSettings, setSingleMode and setSelectionOptions all
 * write that flag, the last of them called wins. The load methods fetch the album list first and
 * report results through DataCallback. Every loader is built from the host MediaSelector's
 * Activity, which must be non-null at build time.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.interfaces.OnQueryAllAlbumListener;
import com.luck.picture.lib.interfaces.OnQueryDataResultListener;
import com.luck.picture.lib.interfaces.OnQueryFilterListener;
import com.luck.picture.lib.loader.IBridgeMediaLoader;
import com.luck.picture.lib.loader.LocalMediaLoader;
import com.luck.picture.lib.loader.LocalMediaPageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 用来创建不同的查询模式
 */
public class PictureSelectorBuilder {
    /**
     * Supplies the Activity the loaders are built with; it is read at each create or load call,
     * not in the constructor.
     */
    private final MediaSelector host;
    /**
     * One config per builder, created in the constructor and filled in by the setters.
     */
    private final SelectorConfig config;

    /**
     * 获取当前builder的config对象
     */
    public static SelectorConfig getConfig(PictureSelectorBuilder selectorBuilder) {
        // Returns the builder's own config object itself, not a snapshot.
        return selectorBuilder.config;
    }

    public PictureSelectorBuilder(MediaSelector selector, int chooseMode) {
        this.host = selector;
        this.config = new SelectorConfig();
        config.chooseMode = chooseMode;
    }

    /**
     * 设置查询模式及数量，数量小于10时取60
     */
    public PictureSelectorBuilder setVideoSettings(boolean videoQueryMode, int videoMaxSecond) {
        // Also overwrites isPageStrategy, which decides whether paged or whole-album loading is
        // used.
        config.isPageStrategy = videoQueryMode;
        // Below 10 the page size falls back to 60, so 5 gives 60 and 30 gives 30.
        config.pageSize = videoMaxSecond < 10 ? 60 : videoMaxSecond;
        return this;
    }

    /**
     * 设置最大文件限制，小于1MB的值按KB计
     */
    public PictureSelectorBuilder setMaxFileSize(long maxSize) {
        // Values of 1048576 and above count as bytes; smaller values count as KB, so 512 becomes
        // 524288 bytes while 2000000 stays as is.
        if (maxSize >= 1024 * 1024) {
            config.filterMaxFileSize = maxSize;
        } else {
            config.filterMaxFileSize = maxSize * 1024;
        }
        return this;
    }

    /**
     * 设置最小文件限制，小于1MB的值按KB计
     */
    public PictureSelectorBuilder setMinFileSize(long minSize) {
        // Same threshold as the maximum: 100 becomes 102400 bytes, and values of 1048576 or more
        // are kept as bytes.
        if (minSize >= 1024 * 1024) {
            config.filterMinFileSize = minSize;
        } else {
            config.filterMinFileSize = minSize * 1024;
        }
        return this;
    }

    /**
     * 是否可以预览图片
     */
    public PictureSelectorBuilder setPreview(boolean canPreview) {
        config.isEnablePreviewImage = canPreview;
        return this;
    }

    /**
     * 是否可以裁剪
     */
    public PictureSelectorBuilder setCrop(boolean corp) {
        // cropping runs through the crop engine (SelectorConfig.cropEngine)
        return this;
    }

    /**
     * 是否加载gif显示
     */
    public PictureSelectorBuilder setGif(boolean gif) {
        config.isGif = gif;
        return this;
    }

    /**
     * 视频录制时长，秒转为毫秒保存
     */
    public PictureSelectorBuilder setRecordVideoSecond(int second) {
        // Seconds become milliseconds, so 15 is stored as 15000.
        config.recordVideoMaxSecond = second * 1000;
        return this;
    }

    /**
     * 相机图片输出路径
     */
    public PictureSelectorBuilder setOutputCameraPath(String path) {
        // An empty or null path keeps the existing output directory.
        if (!TextUtils.isEmpty(path)) {
            config.outPutCameraDir = path;
        }
        return this;
    }

    /**
     * 设置结果拦截回调
     */
    public PictureSelectorBuilder setResultInterceptor(OnQueryFilterListener listener) {
        config.onQueryFilterListener = listener;
        return this;
    }

    /**
     * 最大选择视频时长，秒转为毫秒保存
     */
    public PictureSelectorBuilder setVideoMaxSecond(int second) {
        // For example, 60 seconds is stored as 60000 ms.
        config.filterVideoMaxSecond = second * 1000;
        return this;
    }

    /**
     * 设置查询模式
     */
    public PictureSelectorBuilder setSingleMode(boolean singleMode) {
        config.isPageStrategy = singleMode;
        return this;
    }

    /**
     * 查询选择模式相关设置
     *
     * @param singleQueryMode 查询模式
     * @param maxSelectNum    数量，小于10时取60
     * @param isNormalChoice  额外的选取开关
     */
    public PictureSelectorBuilder setSelectionOptions(boolean singleQueryMode, int maxSelectNum, boolean isNormalChoice) {
        // Page size follows the same rule as setVideoSettings: 8 becomes 60, 20 stays 20.
        config.isPageStrategy = singleQueryMode;
        config.pageSize = maxSelectNum < 10 ? 60 : maxSelectNum;
        config.isFilterInvalidFile = isNormalChoice;
        return this;
    }

    /**
     * 创建query，交由外部保存
     */
    public IBridgeMediaLoader create() {
        // The Activity is checked here, not in the constructor, so a builder can be set up before
        // its host is attached.
        Activity activity = host.getActivity();
        Objects.requireNonNull(activity, "Activity cannot be null");
        IBridgeMediaLoader mediaQuery;
        // Each call returns a new loader; the caller keeps it.
        if (config.isPageStrategy) {
            mediaQuery = new LocalMediaPageLoader(activity, config);
        } else {
            mediaQuery = new LocalMediaLoader(activity, config);
        }
        return mediaQuery;
    }

    /**
     * 开始loadAllMedia执行之前的预处理：
     * 1、配置对象
     * 2、选择strategy策略
     */
    public void loadAllMedia(DataCallback<LocalMedia> dataLoader) {
        Activity activity = host.getActivity();
        Objects.requireNonNull(activity, "Activity cannot be null");
        Objects.requireNonNull(dataLoader, "OnQueryDataSourceListener cannot be null");
        IBridgeMediaLoader mediaQuery;
        // Chooses the loader the same way create does.
        if (config.isPageStrategy) {
            mediaQuery = new LocalMediaPageLoader(activity, config);
        } else {
            mediaQuery = new LocalMediaLoader(activity, config);
        }
        IBridgeMediaLoader pageQuery = mediaQuery;

        // Albums are queried first because both strategies need a folder: the paged path takes its
        // bucket id, and the other path reads its media directly.
        mediaQuery.loadAllAlbum(new OnQueryAllAlbumListener<LocalMediaFolder>() {
            @Override
            public void onComplete(List<LocalMediaFolder> folders) {
                // A null or empty folder list means onLoaded is never called, so the callback
                // cannot rely on getting an empty list.
                if (folders != null) {
                    if (folders.size() > 0) {
                        // Only the first folder returned is used.
                        LocalMediaFolder folder = folders.get(0);
                        if (config.isPageStrategy) {
                            // Requests page 1 of config.pageSize items from that folder's bucket;
                            // the isAppend flag is not passed on.
                            pageQuery.loadPageMediaData(folder.getBucketId(), 1, config.pageSize, new OnQueryDataResultListener<LocalMedia>() {
                                @Override
                                public void onComplete(ArrayList<LocalMedia> data, boolean isAppend) {
                                    dataLoader.onLoaded(data);
                                }
                            });
                        } else {
                            // Without paging, the folder already holds its media list, so no
                            // second query is made.
                            ArrayList<LocalMedia> allData = folder.getData();
                            dataLoader.onLoaded(allData);
                        }
                    }
                }
            }
        });
    }

    /**
     * 开始loadFolders执行之前的预处理：
     * 1、配置对象
     * 2、选择strategy策略
     */
    public void loadFolders(DataCallback<LocalMediaFolder> dataLoader) {
        Activity activity = host.getActivity();
        Objects.requireNonNull(activity, "Activity cannot be null");
        Objects.requireNonNull(dataLoader, "OnQueryDataSourceListener cannot be null");
        IBridgeMediaLoader mediaQuery;
        if (config.isPageStrategy) {
            mediaQuery = new LocalMediaPageLoader(activity, config);
        } else {
            mediaQuery = new LocalMediaLoader(activity, config);
        }
        // Unlike loadAllMedia, the folder list is passed on unfiltered, so the callback may
        // receive null or an empty list.
        mediaQuery.loadAllAlbum(new OnQueryAllAlbumListener<LocalMediaFolder>() {
            @Override
            public void onComplete(List<LocalMediaFolder> folders) {
                dataLoader.onLoaded(folders);
            }
        });
    }

}
