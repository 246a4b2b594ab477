/*
 * Turns a pair of strings into an int id: it joins them with a "p" separator, adds "@dir" for
 * directories, takes the MD5 of that text and returns the hashCode of the digest string. For
 * example, first "a" and second "b" give "apb" for a file and "apb@dir" for a directory.
 */
package unnamed;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * 用于给缓存资源生成key。自定义加盐规则
 */
public class CacheKeyGenerator implements FileDownloadHelper.IdGenerator {

    @Override
    public int generateId(final String first, final String second,
                               final boolean isDir) {
        String source;
        if (isDir) {
            source = FileDownloadUtils.formatString("%sp%s@dir", first, second);
        } else {
            source = FileDownloadUtils.formatString("%sp%s", first, second);
        }
        final String md5 = FileDownloadUtils.md5(source);
        return md5.hashCode();
    }

    @Override
    public int transOldId(final int index, final String first,
                                        final String second,
                                        final boolean isDir) {
        // The index is ignored, so an old id resolves to the same value generateId gives for the
        // same strings and directory flag.
        return this.generateId(first, second, isDir);
    }

}
