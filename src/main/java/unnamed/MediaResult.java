/*
 * Plain holder that pairs a list of picked LocalMedia items with the isOriginal flag; both fields
 * are public and mutable, and the no-argument constructor leaves the list null.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class MediaResult {
    public boolean isOriginal;
    public ArrayList<LocalMedia> mediaList;

    public MediaResult() {

    }

    /**
     * Stores the given list reference as is, so later changes to that list show through this
     * object.
     */
    public MediaResult(boolean isOriginal, ArrayList<LocalMedia> mediaList) {
        this.isOriginal = isOriginal;
        this.mediaList = mediaList;
    }

}
