/*
 * Picks the download connection count from file size alone, from 1 below 1 MB up to 5 from 100 MB;
 * the other arguments are ignored.
 */
package unnamed;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * 文件大小分类器
 * 
 * <p>根据文件大小将文件分为五档
 */
public class FileSizeClassifier implements FileDownloadHelper.ConnectionCountAdapter {
    
    // 文件大小阈值常量
    private static final long ONE_MB = 1024 * 1024L;
    private static final long FIVE_MB = 5 * ONE_MB;
    private static final long FIFTY_MB = 50 * ONE_MB;
    private static final long HUNDRED_MB = 100 * ONE_MB;
    
    /**
     * Each tier's upper bound is exclusive: exactly 1 MB gives 2, 30 MB gives 3, and zero or
     * negative sizes give 1.
     */
    @Override
    public int determineConnectionCount(int cacheType, String fileName, String extension, long sizeBytes) {
        // 根据文件大小分级
        if (sizeBytes < ONE_MB) {
            return 1;  // 1MB以下
        } else if (sizeBytes < FIVE_MB) {
            return 2;  // 1-5MB
        } else if (sizeBytes < FIFTY_MB) {
            return 3;  // 5-50MB
        } else if (sizeBytes < HUNDRED_MB) {
            return 4;  // 50-100MB
        } else {
            return 5;  // 100MB以上
        }
    }
}
