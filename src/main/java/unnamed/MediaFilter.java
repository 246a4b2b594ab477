/*
 * Single-method test applied to a LocalMedia item, giving a boolean verdict.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

public interface MediaFilter {
    public boolean accept(LocalMedia media);
}
