/*
 * Holds the state of one ad load as a Lombok data object with generated accessors, equals,
 * hashCode and toString; copy makes a shallow duplicate whose fields point at the same objects.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

@Data
public class AdContext {
    private AdLoadController chapter;
    private int revision;
    private String fileName;
    private String title;
    /**
     * May be null, so the generated getter can return null.
     */
    @Nullable
    private AdConfig bookmark;
    private Context context;
    private AdContainer progress;
    private String author;
    private int version;
    private String summary;
    private boolean nightMode;
    private String coverUrl;
    private int pageCount;
    private boolean downloaded;
    private int position;
    private Snapshot snapshot;

    /**
     * Lombok's generated equals calls canEqual on the other object, so instances match only
     * objects this accepts.
     */
    public boolean canEqual(Object other) {
        return other instanceof AdContext;
    }

    @Data
    public static class Snapshot {
        /**
         * Only the class sets the count; callers read it through the generated getter and raise it
         * through acquire.
         */
        @Setter(AccessLevel.PRIVATE)
        private volatile int refCount = 0;
        private int version;
        private TimedText style;
        private long timestamp;

        public boolean canEqual(Object other) {
            return other instanceof Snapshot;
        }

        /**
         * Synchronized because refCount++ is a read then a write, which volatile alone does not
         * make atomic.
         */
        public synchronized void acquire() {
            refCount++;
        }
    }

    public AdContext copy() {
        // 显式创建新实例并复制引用
        AdContext copy = new AdContext();
        copy.chapter = this.chapter;          // 复制引用
        copy.revision = this.revision;        // 复制基本类型值
        copy.fileName = this.fileName;
        copy.title = this.title;
        copy.bookmark = this.bookmark;
        copy.context = this.context;
        copy.progress = this.progress;
        copy.author = this.author;
        copy.version = this.version;
        copy.summary = this.summary;
        copy.nightMode = this.nightMode;
        copy.coverUrl = this.coverUrl;
        copy.pageCount = this.pageCount;
        copy.downloaded = this.downloaded;
        copy.position = this.position;
        // The snapshot is shared, so acquire on either copy changes the count both see.
        copy.snapshot = this.snapshot;
        return copy;
    }
}
