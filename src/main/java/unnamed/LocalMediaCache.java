/*
 * Holds picture-selector state in process-wide static fields: the selected media, a preview list,
 * a cached list, the folder list and the current folder. The setters replace a list's contents in
 * place, so the ArrayList instances handed out by the getters stay live and show later changes.
 * Only the methods that touch selectedMedia, apart from getSelectedCount and getFirstMediaPath,
 * are synchronized.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

public final class LocalMediaCache {
    /**
     * 没有指定
     */
    public static final int STATE_NONE = -1;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 0;
    /**
     * 请求码
     */
    public static final int REQUEST_CODE = 200;

    private static final ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private static final ArrayList<LocalMedia> previewList = new ArrayList<>();
    private static final ArrayList<LocalMedia> cachedMedia = new ArrayList<>();


    private static LocalMediaFolder currentFolder;
    private static final ArrayList<LocalMediaFolder> folderList = new ArrayList<>();

    public static ArrayList<LocalMedia> getPreviewList() {
        return previewList;
    }

    public static LocalMediaFolder getCurrentFolder() {
        return currentFolder;
    }

    /**
     * Clears before adding, so the preview holds list's elements; a null list makes addAll throw,
     * whereas setFolders and setCachedMedia skip null.
     */
    public static void setPreviewList(ArrayList<LocalMedia> list) {
        clearPreviewList();
        previewList.addAll(list);
    }

    public static void setCurrentFolder(LocalMediaFolder folder) {
        currentFolder = folder;
    }

    /**
     * The lock covers only this call; the returned list is used without it afterwards.
     */
    public synchronized static ArrayList<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    /**
     * 获取选中媒体大小
     */
    public static int getSelectedCount() {
        return selectedMedia.size();
    }

    public static ArrayList<LocalMediaFolder> getFolders() {
        return folderList;
    }

    /**
     * A null list keeps the current folders instead of clearing them.
     */
    public static void setFolders(List<LocalMediaFolder> list) {
        if (list != null) {
            clearFolders();
            folderList.addAll(list);
        }
    }

    public static void clearPreviewList() {
        if (previewList.size() > 0) {
            previewList.clear();
        }
    }

    public static void clearFolders() {
        if (folderList.size() > 0) {
            folderList.clear();
        }
    }

    public static void setCachedMedia(ArrayList<LocalMedia> list) {
        if (list != null) {
            clearCached();
            cachedMedia.addAll(list);
        }
    }

    public static ArrayList<LocalMedia> getCachedMedia() {
        return cachedMedia;
    }

    public synchronized static void addAllSelected(ArrayList<LocalMedia> list) {
        selectedMedia.addAll(list);
    }

    public synchronized static void addSelectedMedia(LocalMedia media) {
        selectedMedia.add(media);
    }

    public synchronized static void clearSelected() {
        if (selectedMedia.size() > 0) {
            selectedMedia.clear();
        }
    }

    public static void clearCached() {
        if (cachedMedia.size() > 0) {
            cachedMedia.clear();
        }
    }

    public static String getFirstMediaPath() {
        // Returns the MIME type of the first selected item, or an empty string when nothing is
        // selected.
        return selectedMedia.size() > 0 ? selectedMedia.get(0).getMimeType() : "";
    }
}
