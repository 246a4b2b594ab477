package unnamed;

import android.content.Context;
import android.view.View;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * A player for the picture selector's video preview: makes its view, binds a media to it, and plays, pauses, stops
 * and releases it, telling its PlaybackListeners.
 */
public interface MediaViewFactory<T> {
    View createView(Context context);

    void setupPlayer(T view);

    void bind(T view, LocalMedia media);

    boolean isPlaying(T view);

    void onResume(T view);

    void onPause(T view);

    void stop(T view);

    void release(T view);

    void addListener(PlaybackListener listener);

    void removeListener(PlaybackListener listener);
}
