/*
 * Single-method callback through which a loader hands back the list it produced.
 */
package unnamed;

import java.util.List;

public interface DataCallback<T> {
    /**
     * 数据加载结果回调
     */
    void onLoaded(List<T> list);
}
