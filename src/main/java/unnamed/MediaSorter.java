/*
 * Sorts media items and media folders in place, largest value first, using Collections.sort with a
 * reversed comparison.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.Collections;
import java.util.List;

/**
 * 媒体文件排序工具类
 */
public class MediaSorter {

    /**
     * 按媒体的长整型值降序排序
     */
    public static void sortByTime(List<LocalMedia> list) {
        Collections.sort(list, (o1, o2) -> {
            // Comparing o2 against o1 reverses the order, so added times 5 and 9 end as 9, 5.
            long value = o1.getDateAddedTime();
            return Long.compare(o2.getDateAddedTime(), value);
        });
    }

    /**
     * 按文件夹的整型值降序排序，数据为空时视为相等
     */
    public static void sortFolders(List<LocalMediaFolder> list) {
        Collections.sort(list, (o1, o2) -> {
            // A pair where either folder has null data compares as equal, so that pair keeps its
            // input order under the stable sort.
            if (o1.getData() == null || o2.getData() == null) {
                return 0;
            }
            int value = o1.getFolderTotalNum();
            return Integer.compare(o2.getFolderTotalNum(), value);
        });
    }
}
