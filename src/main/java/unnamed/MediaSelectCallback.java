/*
 * Single callback that receives a media selection result, including the chosen LocalMedia list and
 * a video flag.
 */
package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public interface MediaSelectCallback {
    void onMediaSelected(Context context, int type, int count1, int count2, long duration, String path, boolean original, ArrayList<LocalMedia> list, boolean isVideoType);
}
