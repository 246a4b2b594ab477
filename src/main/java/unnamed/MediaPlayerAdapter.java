/*
 * Adapts MediaPlayerView to the MediaViewFactory interface. setupPlayer attaches prepare,
 * completion and error handlers to the view's player, and these forward events to every registered
 * PlaybackListener. bind sets looping from the selector config and starts the media's path. Resume
 * and pause act on the player only when one exists, and stop and release both release the view.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.MediaPlayerView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基于 MediaPlayerView 的媒体播放器
 */
public class MediaPlayerAdapter implements MediaViewFactory<MediaPlayerView> {

    /**
     * The copy-on-write list keeps adds and removes made during a callback from disturbing the
     * loops that notify listeners.
     */
    private final CopyOnWriteArrayList<PlaybackListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public View createView(Context context) {
        return new MediaPlayerView(context);
    }

    @Override
    public void setupPlayer(final MediaPlayerView view) {
        final MediaPlayer player = view.initMediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 起播后回调
                mp.start();
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onStart();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完成后回调
                mp.reset();
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onComplete();
                }
                // The canvas is cleared only after the player is reset and the listeners are told,
                // so the last frame stays visible until then.
                view.clearCanvas();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 播放错误回调
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onError();
                }
                // Returning false tells MediaPlayer the error was not handled. Android then also
                // calls the completion handler, so listeners see onError followed by onComplete.
                return false;
            }
        });
    }

    @Override
    public void bind(MediaPlayerView view, LocalMedia media) {
        view.getMediaPlayer().setLooping(SelectorProviders.getInstance().getSelectorConfig().isLoopAutoPlay);
        view.start(media.getAvailablePath());
    }

    @Override
    public boolean isPlaying(MediaPlayerView view) {
        final MediaPlayer player = view.getMediaPlayer();
        // A view without a player counts as not playing.
        return player != null && player.isPlaying();
    }

    @Override
    public void onResume(MediaPlayerView view) {
        final MediaPlayer player = view.getMediaPlayer();
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onPause(MediaPlayerView view) {
        final MediaPlayer player = view.getMediaPlayer();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void stop(MediaPlayerView view) {
        // Stop is the same as release here, so a stopped view cannot resume through onResume's
        // player.
        view.release();
    }

    @Override
    public void release(MediaPlayerView view) {
        view.release();
    }

    @Override
    public void addListener(PlaybackListener listener) {
        // Adding a listener that is already registered has no effect, so no listener is notified
        // twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(PlaybackListener listener) {
        // A null argument removes every listener instead of one.
        if (listener != null) {
            listeners.remove(listener);
        } else {
            listeners.clear();
        }
    }
}
