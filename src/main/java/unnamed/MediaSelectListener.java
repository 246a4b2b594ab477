/*
 * Callback for a media picker's selection changes and click permission checks.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

public interface MediaSelectListener {
    /**
     * 选中状态改变了
     */
    void onItemSelected(int position);

    /**
     * 是否允许点击图片
     */
    boolean checkMedia(LocalMedia media);

}
