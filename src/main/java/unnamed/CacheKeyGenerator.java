package unnamed;

/**
 * 用于给缓存资源生成key。自定义加盐规则
 */
public class CacheKeyGenerator implements CacheKeys.KeyGenerator {

    @Override
    public int computeCacheKey(final String first, final String second,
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
    public int computeCacheKeyWithIndex(final int index, final String first,
                                        final String second,
                                        final boolean isDir) {
        return this.computeCacheKey(first, second, isDir);
    }

}
