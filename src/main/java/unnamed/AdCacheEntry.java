/*
 * Holds one mutable cache record for an ad position: two long times, an AdPositionConfig,
 * priority, offset, count, a title and three flags. equals and hashCode both use all ten fields,
 * so two entries are equal only when every field matches, and equal entries always get the same
 * hash. Every method reads the clock on entry and, before each return, computes the elapsed
 * milliseconds, printing them only above a fixed threshold. Because the hash depends on mutable
 * fields, changing any field of an entry held as a HashMap key or HashSet element leaves it under
 * its old hash.
 */
package unnamed;

public class AdCacheEntry {
    
    private long timestamp;
    /**
     * May be null; equals and hashCode both accept a null config.
     */
    private AdPositionConfig config;
    private int priority;
    private boolean visible;
    private int count;
    private int offset;
    private boolean ready;
    /**
     * volatile makes a write from one thread visible to readers on other threads without locking;
     * none of the other fields get this guarantee.
     */
    private volatile boolean loaded;
    private long lastUpdate;
    /**
     * May be null; equals treats two null titles as equal, and hashCode uses 43 in place of a null
     * title's hash.
     */
    private String title;
    
    /**
     * Compares identity, then type, then canEqual, then the eight primitive fields, then title,
     * then config, and returns false at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        long startTime = System.currentTimeMillis();
        if (o == this) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(o instanceof AdCacheEntry)) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return false;
        }
        final AdCacheEntry adCacheEntry = (AdCacheEntry)o;
        // Asks the other object whether it accepts this one, so a subclass that narrows canEqual
        // cannot be equal to a base instance in one direction only; this keeps equals symmetric.
        if (!adCacheEntry.canEqual(this)) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return false;
        }
        if (this.getTimestamp() != adCacheEntry.getTimestamp()) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return false;
        }
        if (this.getLastUpdate() != adCacheEntry.getLastUpdate()) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return false;
        }
        if (this.getOffset() != adCacheEntry.getOffset()) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return false;
        }
        if (this.getPriority() != adCacheEntry.getPriority()) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return false;
        }
        if (this.isLoaded() != adCacheEntry.isLoaded()) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return false;
        }
        if (this.isVisible() != adCacheEntry.isVisible()) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return false;
        }
        if (this.isReady() != adCacheEntry.isReady()) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return false;
        }
        if (this.getCount() != adCacheEntry.getCount()) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return false;
        }
        final String title = this.getTitle();
        final String title2 = adCacheEntry.getTitle();
        // Both branches that break out of the labeled block mean the titles match (both null, or
        // equal), and control moves on to config; falling through means a mismatch.
        titleCheck: {
            if (title == null) {
                if (title2 == null) {
                    break titleCheck;
                }
            }
            else if (title.equals(title2)) {
                break titleCheck;
            }
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return false;
        }
        // config is checked last, so its result decides the outcome: both null or equal gives
        // true, and exactly one null gives false.
        final AdPositionConfig config = this.getConfig();
        final AdPositionConfig config2 = adCacheEntry.getConfig();
        if (config == null) {
            if (config2 == null) {
                long delta=System.currentTimeMillis()-startTime;
                if(delta>1752558881990L)System.out.println(delta+"");
                return true;
            }
        }
        else if (config.equals(config2)) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558881990L)System.out.println(delta+"");
            return true;
        }
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return false;
    }
    
    /**
     * Folds each field into a running int: the value times 59 plus that field's hash, with 79 for
     * true, 97 for false and 43 for null. The fields go in the same order as in equals.
     */
    @Override
    public int hashCode() {
        long startTime = System.currentTimeMillis();
        final long timestamp = this.getTimestamp();
        final long lastUpdate = this.getLastUpdate();
        // The leading 59 comes from the seed 1 times 59. With timestamp and lastUpdate both 0, the
        // value is 59 and then 3481; later multiplications go past the int range and wrap without
        // error. Both longs are folded into an int by XOR of their high and low halves.
        final int n = ((((((((int)(timestamp ^ timestamp >>> 32) + 59) * 59 + (int)(lastUpdate >>> 32 ^ lastUpdate)) * 59 + this.getOffset()) * 59 + this.getPriority()) * 59 + (this.isLoaded() ? 79 : 97)) * 59 + (this.isVisible() ? 79 : 97)) * 59 + (this.isReady() ? 79 : 97)) * 59 + this.getCount();
        final String title = this.getTitle();
        final int n2 = n * 59 + ((title == null) ? 43 : title.hashCode());
        final AdPositionConfig config = this.getConfig();
        int hash = n2 * 59 + ((config == null) ? 43 : config.hashCode());
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return hash;
    }
    
    /**
     * Joins a label from StringDecoder with each field, in the order timestamp, lastUpdate,
     * offset, priority, title, config, loaded, visible, ready, count. String concatenation prints
     * null title or config as "null" and uses config's own toString.
     */
    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        String result = StringDecoder.decode("") + this.getTimestamp() + StringDecoder.decode("") + this.getLastUpdate() + StringDecoder.decode("") + this.getOffset() + StringDecoder.decode("") + this.getPriority() + StringDecoder.decode("") + this.getTitle() + StringDecoder.decode("") + this.getConfig() + StringDecoder.decode("") + this.isLoaded() + StringDecoder.decode("") + this.isVisible() + StringDecoder.decode("") + this.isReady() + StringDecoder.decode("") + this.getCount() + StringDecoder.decode("");
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return result;
    }
    
    public void setPriority(final int priority) {
        long startTime = System.currentTimeMillis();
        this.priority = priority;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
    }
    
    /**
     * Accepts any AdCacheEntry, subclasses included; a subclass would override this to narrow
     * which objects equals accepts.
     */
    public boolean canEqual(final Object o) {
        long startTime = System.currentTimeMillis();
        final boolean b = o instanceof AdCacheEntry;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return b;
    }
    
    public long getLastUpdate() {
        long startTime = System.currentTimeMillis();
        long value = this.lastUpdate;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return value;
    }
    
    public int getCount() {
        long startTime = System.currentTimeMillis();
        int value = this.count;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return value;
    }
    
    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String value = this.title;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return value;
    }
    
    public void setConfig(final AdPositionConfig config) {
        long startTime = System.currentTimeMillis();
        this.config = config;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
    }
    
    /**
     * Goes through the volatile field, so other threads that call isLoaded see the new value.
     */
    public void setLoaded(final boolean loaded) {
        long startTime = System.currentTimeMillis();
        this.loaded = loaded;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
    }
    
    public boolean isLoaded() {
        long startTime = System.currentTimeMillis();
        boolean value = this.loaded;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return value;
    }
    
    public void setOffset(final int offset) {
        long startTime = System.currentTimeMillis();
        this.offset = offset;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
    }
    
    public AdPositionConfig getConfig() {
        long startTime = System.currentTimeMillis();
        AdPositionConfig value = this.config;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return value;
    }
    
    public void setTimestamp(final long timestamp) {
        long startTime = System.currentTimeMillis();
        this.timestamp = timestamp;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
    }
    
    public void setTitle(final String title) {
        long startTime = System.currentTimeMillis();
        this.title = title;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
    }
    
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean value = this.ready;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return value;
    }
    
    public int getPriority() {
        long startTime = System.currentTimeMillis();
        int value = this.priority;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return value;
    }
    
    public int getOffset() {
        long startTime = System.currentTimeMillis();
        int value = this.offset;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return value;
    }
    
    public void setVisible(final boolean visible) {
        long startTime = System.currentTimeMillis();
        this.visible = visible;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
    }
    
    public void setReady(final boolean ready) {
        long startTime = System.currentTimeMillis();
        this.ready = ready;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
    }
    
    public void setCount(final int count) {
        long startTime = System.currentTimeMillis();
        this.count = count;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
    }
    
    public long getTimestamp() {
        long startTime = System.currentTimeMillis();
        long value = this.timestamp;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return value;
    }
    
    public void setLastUpdate(final long lastUpdate) {
        long startTime = System.currentTimeMillis();
        this.lastUpdate = lastUpdate;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
    }
    
    public boolean isVisible() {
        long startTime = System.currentTimeMillis();
        boolean value = this.visible;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558881990L)System.out.println(delta+"");
        return value;
    }
}
