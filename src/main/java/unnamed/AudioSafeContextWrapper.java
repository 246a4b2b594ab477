/*
 * Wraps a context so that audio service lookups are answered by the application context, while
 * every other service goes through the wrapped context. wrap first applies the stream type through
 * StreamTypeHelper unless it is -2.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 音频服务从 Application Context 获取的 ContextWrapper
 */
public class AudioSafeContextWrapper extends ContextWrapper {

    public AudioSafeContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, int streamType) {
        // -2 表示不做设置
        if (streamType != -2) {
            StreamTypeHelper.apply(context, streamType);
        }
        return new AudioSafeContextWrapper(context);
    }

    @Override
    public Object getSystemService(String name) {
        if (AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
