package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 用来创建不同的查询模式
 */
public class PictureSelectorBuilder {
    private final MediaSelector host;
    private final PictureSelectionConfig config;

    /**
     * 获取当前builder的config对象
     */
    public static PictureSelectionConfig getConfig(PictureSelectorBuilder selectorBuilder) {
        return selectorBuilder.config;
    }

    public PictureSelectorBuilder(MediaSelector selector, int chooseMode) {
        this.host = selector;
        this.config = PictureSelectionConfig.转想玩畅想();
        config.转想想玩玩想玩转玩玩 = chooseMode;
    }

    /**
     * 设置查询模式及数量，数量小于10时取60
     */
    public PictureSelectorBuilder setVideoSettings(boolean videoQueryMode, int videoMaxSecond) {
        config.畅玩畅畅畅玩想想玩玩 = videoQueryMode;
        config.转转转转转转转 = videoMaxSecond < 10 ? 60 : videoMaxSecond;
        return this;
    }

    /**
     * 设置最大文件限制，小于1MB的值按KB计
     */
    public PictureSelectorBuilder setMaxFileSize(long maxSize) {
        if (maxSize >= 1024 * 1024) {
            config.转转转转 = maxSize;
        } else {
            config.转转转转 = maxSize * 1024;
        }
        return this;
    }

    /**
     * 设置最小文件限制，小于1MB的值按KB计
     */
    public PictureSelectorBuilder setMinFileSize(long minSize) {
        if (minSize >= 1024 * 1024) {
            config.玩玩转玩转转玩玩转转 = minSize;
        } else {
            config.玩玩转玩转转玩玩转转 = minSize * 1024;
        }
        return this;
    }

    /**
     * 是否可以预览图片
     */
    public PictureSelectorBuilder setPreview(boolean canPreview) {
        config.玩想畅畅转想玩想转 = canPreview;
        return this;
    }

    /**
     * 是否可以裁剪
     */
    public PictureSelectorBuilder setCrop(boolean corp) {
        config.玩畅想想转想畅转 = corp;
        return this;
    }

    /**
     * 是否加载gif显示
     */
    public PictureSelectorBuilder setGif(boolean gif) {
        config.想玩想想想转 = gif;
        return this;
    }

    /**
     * 视频录制时长，秒转为毫秒保存
     */
    public PictureSelectorBuilder setRecordVideoSecond(int second) {
        config.畅玩玩转转畅玩想 = second * 1000;
        return this;
    }

    /**
     * 相机图片输出路径
     */
    public PictureSelectorBuilder setOutputCameraPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            config.想畅转想玩 = path;
        }
        return this;
    }

    /**
     * 设置结果拦截回调
     */
    public PictureSelectorBuilder setResultInterceptor(ResultInterceptor listener) {
        PictureSelectionConfig.玩畅转转畅想想 = listener;
        return this;
    }

    /**
     * 最大选择视频时长，秒转为毫秒保存
     */
    public PictureSelectorBuilder setVideoMaxSecond(int second) {
        config.转转想玩玩转想想转 = second * 1000;
        return this;
    }

    /**
     * 设置查询模式
     */
    public PictureSelectorBuilder setSingleMode(boolean singleMode) {
        config.畅玩畅畅畅玩想想玩玩 = singleMode;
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
        config.畅玩畅畅畅玩想想玩玩 = singleQueryMode;
        config.转转转转转转转 = maxSelectNum < 10 ? 60 : maxSelectNum;
        config.转畅转转转玩畅畅 = isNormalChoice;
        return this;
    }

    /**
     * 创建query，交由外部保存
     */
    public MediaQuery create() {
        Activity activity = host.getActivity();
        Objects.requireNonNull(activity, "Activity cannot be null");
        MediaQuery mediaQuery;
        if (config.畅玩畅畅畅玩想想玩玩) {
            mediaQuery = new SingleMediaQuery();
        } else {
            mediaQuery = new MultiMediaQuery();
        }
        mediaQuery.start(activity, config);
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
        MediaQuery mediaQuery;
        if (config.畅玩畅畅畅玩想想玩玩) {
            mediaQuery = new SingleMediaQuery();
        } else {
            mediaQuery = new MultiMediaQuery();
        }
        mediaQuery.start(activity, config);
        MediaQuery pageQuery = mediaQuery;

        mediaQuery.query(new FolderCallback<LocalMediaFolder>() {
            @Override
            public void onResult(List<LocalMediaFolder> folders) {
                if (folders != null) {
                    if (folders.size() > 0) {
                        LocalMediaFolder folder = folders.get(0);
                        if (config.畅玩畅畅畅玩想想玩玩) {
                            pageQuery.loadMedia(folder.想想想想畅转转玩玩转(), 1, config.转转转转转转转, new MediaCallback<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> data, boolean isAppend) {
                                    dataLoader.onLoaded(data);
                                }
                            });
                        } else {
                            ArrayList<LocalMedia> allData = folder.玩畅畅想畅转畅畅想转();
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
        MediaQuery mediaQuery;
        if (config.畅玩畅畅畅玩想想玩玩) {
            mediaQuery = new SingleMediaQuery();
        } else {
            mediaQuery = new MultiMediaQuery();
        }
        mediaQuery.start(activity, config);
        mediaQuery.query(new FolderCallback<LocalMediaFolder>() {
            @Override
            public void onResult(List<LocalMediaFolder> folders) {
                dataLoader.onLoaded(folders);
            }
        });
    }

}
