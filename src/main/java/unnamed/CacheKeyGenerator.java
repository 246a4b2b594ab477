package unnamed;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * 用于给缓存资源生成key。自定义加盐规则
 */
public class CacheKeyGenerator implements FileDownloadHelper.IdGenerator {

    @Override
    public int generateId(final String first, final String second,
                               final boolean isDir) {
        String source;
        if (isDir) {
            source = FormatUtils2.format("%sp%s@dir", first, second);
        } else {
            source = FormatUtils2.format("%sp%s", first, second);
        }
        final String md5 = FormatUtils2.md5(source);
        return md5.hashCode();
    }

    @Override
    public int transOldId(final int index, final String first,
                                        final String second,
                                        final boolean isDir) {
        return this.generateId(first, second, isDir);
    }

}
