/*
 * Holds a mutable record of session settings: an int code and count, a flag, several strings and a
 * nested Snapshot, with value-based equals, hashCode and toString over those fields. equals and
 * hashCode cover the same ten fields, so two instances that compare equal also hash alike. The
 * Snapshot takes part through its own equals and hashCode, which compare its tags arrays element
 * by element. Every accessor and mutator wraps its single field read or write in a
 * System.currentTimeMillis timing pair and prints the elapsed milliseconds only when they exceed a
 * fixed threshold. No method validates input or synchronizes, so null strings and concurrent
 * writes pass straight through.
 */
package unnamed;

import java.util.Arrays;

/**
 * Plain JavaBean-style holder: fields are set one by one through setters after construction, and
 * there is no constructor that fills them.
 */
public class SessionConfig {

    /**
     * Compared with == in equals and added unchanged into hashCode; isCodeZero reports whether it
     * still holds the int default of 0.
     */
    private int code;
    private String title;
    private int count;
    private String token;
    private String host;
    /**
     * Nested record that may be null; in that case equals requires the other side to be null too,
     * and hashCode adds 43 in its place.
     */
    private Snapshot snapshot;
    private String name;
    private String path;
    private String label;
    /**
     * Starts false, the same as the boolean default; hashCode maps true to 79 and false to 97
     * rather than to 1 and 0.
     */
    private boolean enabled = false;

    @Override
    public boolean equals(Object o) {

        // Start time for the elapsed-time check that is repeated before every return below; each
        // exit recomputes the difference and prints it only above the fixed threshold, and
        // otherwise writes nothing.
        final long start = System.currentTimeMillis();

        // Identity short-circuit: an object equals itself without any field being read.
        if (o == this) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        if (!(o instanceof SessionConfig)) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        final SessionConfig other = (SessionConfig) o;
        // Asks the other object whether it accepts this one. With the isInstance shown here, any
        // SessionConfig passes, but a subclass that overrides isInstance can refuse, which keeps
        // equality symmetric across the two types.
        if (!other.isInstance(this)) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        // Primitive fields are compared first with ==; the first mismatch returns false, and later
        // fields, including the Snapshot comparison, are never read.
        if (this.getCode() != other.getCode()) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        if (this.getCount() != other.getCount()) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        if (this.isEnabled() != other.isEnabled()) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        // Each String field uses the same null-safe test: two nulls match, a null against a value
        // does not, and otherwise String.equals decides.
        final String this$path = this.getPath();
        final String other$path = other.getPath();
        if (this$path == null ? other$path != null : !this$path.equals(other$path)) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        final String this$host = this.getHost();
        final String other$host = other.getHost();
        if (this$host == null ? other$host != null : !this$host.equals(other$host)) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        // The local named this$title holds the label value and this$label holds the title; each
        // field is still compared only against the same field of the other object.
        final String this$title = this.getLabel();
        final String other$title = other.getLabel();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        final String this$label = this.getTitle();
        final String other$label = other.getTitle();
        if (this$label == null ? other$label != null : !this$label.equals(other$label)) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        final String this$name = this.getName();
        final String other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        final String this$token = this.getToken();
        final String other$token = other.getToken();
        if (this$token == null ? other$token != null : !this$token.equals(other$token)) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        // Delegates to Snapshot.equals, so priority, all of its strings and the contents of tags
        // take part; a null snapshot matches only another null.
        final Snapshot this$BindInfo = this.getSnapshot();
        final Snapshot other$BindInfo = other.getSnapshot();
        if (this$BindInfo == null ? other$BindInfo != null : !this$BindInfo.equals(other$BindInfo)) {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
            return false;
        }
        // Reached only when every field matched.
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873502L) {
            System.out.println(done + "");
        }
        return true;
    }

    /**
     * Public hook that equals calls on the other operand; it returns true for any SessionConfig or
     * subclass instance and false for null or any other type.
     */
    public boolean isInstance(Object other) {

        final long start = System.currentTimeMillis();
        boolean done = other instanceof SessionConfig;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873502L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }

    @Override
    public int hashCode() {

        // Folds the fields in the same order as equals, using multiplier 59, seed 1 and 43 for
        // each null reference; int overflow wraps silently. With code 0, count 0 and enabled
        // false, the first steps give 1*59+0=59, then 59*59+0=3481, then 3481*59+97=205476.
        final long start = System.currentTimeMillis();
        final int prime = 59;
        int result = 1;
        result = result * prime + this.getCode();
        result = result * prime + this.getCount();
        // Booleans map to two distinct constants, so true and false move the hash by different
        // amounts.
        result = result * prime + (this.isEnabled() ? 79 : 97);
        final Object $path = this.getPath();
        result = result * prime + ($path == null ? 43 : $path.hashCode());
        final Object $host = this.getHost();
        result = result * prime + ($host == null ? 43 : $host.hashCode());
        final Object $title = this.getLabel();
        result = result * prime + ($title == null ? 43 : $title.hashCode());
        final Object $label = this.getTitle();
        result = result * prime + ($label == null ? 43 : $label.hashCode());
        final Object $name = this.getName();
        result = result * prime + ($name == null ? 43 : $name.hashCode());
        final Object $token = this.getToken();
        result = result * prime + ($token == null ? 43 : $token.hashCode());
        // The Snapshot is read here, but its hashCode runs only in the return expression after the
        // timing block, so the printed elapsed time leaves out Snapshot hashing.
        final Object $BindInfo = this.getSnapshot();
        {
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873502L) {
                System.out.println(done + "");
            }
        }
        return result * prime + ($BindInfo == null ? 43 : $BindInfo.hashCode());
    }

    @Override
    public String toString() {

        final long start = System.currentTimeMillis();
        // Builds the text by alternating a TextCodec.decode result with each field value, in an
        // order that differs from the declaration order: code, path, host, count, label, title,
        // name, token, snapshot, enabled. StringBuilder.append prints null fields as null.
        final StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decode(""));
        sb.append(this.getCode());
        sb.append(TextCodec.decode(""));
        sb.append(this.getPath());
        sb.append(TextCodec.decode(""));
        sb.append(this.getHost());
        sb.append(TextCodec.decode(""));
        sb.append(this.getCount());
        sb.append(TextCodec.decode(""));
        sb.append(this.getLabel());
        sb.append(TextCodec.decode(""));
        sb.append(this.getTitle());
        sb.append(TextCodec.decode(""));
        sb.append(this.getName());
        sb.append(TextCodec.decode(""));
        sb.append(this.getToken());
        sb.append(TextCodec.decode(""));
        // Appending the Snapshot calls its toString, which builds its own text the same way; a
        // null snapshot appends null.
        sb.append(this.getSnapshot());
        sb.append(TextCodec.decode(""));
        // The flag appends as true or false.
        sb.append(this.isEnabled());
        sb.append(TextCodec.decode(""));
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873502L) {
            System.out.println(done + "");
        }
        return sb.toString();
    }

    /**
     * Static nested value holder with its own equals, hashCode and toString; because it is static,
     * it keeps no reference to an enclosing SessionConfig and can be created on its own.
     */
    public static final class Snapshot {

        private String alias;
        private String title;
        private String username;
        /**
         * Held by reference: setTags and getTags pass the same array object, so edits made to it
         * from either side change this Snapshot's equality and hash.
         */
        private String[] tags;
        private String description;
        private String email;
        /**
         * An int that defaults to 0; it is compared first in equals and mixed first in hashCode.
         */
        private int priority;
        private String category;

        @Override
        public boolean equals(final Object o) {

            // Same elapsed-time pattern as the outer class, repeated before each return.
            final long start = System.currentTimeMillis();
            if (o == this) {
                final long done = System.currentTimeMillis() - start;
                if (done > 1752558873501L) {
                    System.out.println(done + "");
                }
                return true;
            }
            // Snapshot is final, so this instanceof test alone keeps equality symmetric, and no
            // isInstance-style check follows.
            if (!(o instanceof Snapshot)) {
                final long done = System.currentTimeMillis() - start;
                if (done > 1752558873501L) {
                    System.out.println(done + "");
                }
                return false;
            }
            final Snapshot other = (Snapshot) o;
            // The first mismatch returns false; fields after it are not read.
            if (this.getPriority() != other.getPriority()) {
                final long done = System.currentTimeMillis() - start;
                if (done > 1752558873501L) {
                    System.out.println(done + "");
                }
                return false;
            }
            final String this$alias = this.getAlias();
            final String other$alias = other.getAlias();
            if (this$alias == null ? other$alias != null : !this$alias.equals(other$alias)) {
                final long done = System.currentTimeMillis() - start;
                if (done > 1752558873501L) {
                    System.out.println(done + "");
                }
                return false;
            }
            final String this$description = this.getDescription();
            final String other$description = other.getDescription();
            if (this$description == null ? other$description != null : !this$description.equals(other$description)) {
                final long done = System.currentTimeMillis() - start;
                if (done > 1752558873501L) {
                    System.out.println(done + "");
                }
                return false;
            }
            final String this$username = this.getUsername();
            final String other$username = other.getUsername();
            if (this$username == null ? other$username != null : !this$username.equals(other$username)) {
                final long done = System.currentTimeMillis() - start;
                if (done > 1752558873501L) {
                    System.out.println(done + "");
                }
                return false;
            }
            final String this$category = this.getCategory();
            final String other$category = other.getCategory();
            if (this$category == null ? other$category != null : !this$category.equals(other$category)) {
                final long done = System.currentTimeMillis() - start;
                if (done > 1752558873501L) {
                    System.out.println(done + "");
                }
                return false;
            }
            final String this$title = this.getTitle();
            final String other$title = other.getTitle();
            if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
                final long done = System.currentTimeMillis() - start;
                if (done > 1752558873501L) {
                    System.out.println(done + "");
                }
                return false;
            }
            final String this$email = this.getEmail();
            final String other$email = other.getEmail();
            if (this$email == null ? other$email != null : !this$email.equals(other$email)) {
                final long done = System.currentTimeMillis() - start;
                if (done > 1752558873501L) {
                    System.out.println(done + "");
                }
                return false;
            }
            // Arrays.deepEquals compares element by element, treats two null arrays as equal and a
            // null against a non-null array as unequal; it runs last, after all the scalar and
            // string checks.
            if (!Arrays.deepEquals(this.getTags(), other.getTags())) {
                final long done = System.currentTimeMillis() - start;
                if (done > 1752558873501L) {
                    System.out.println(done + "");
                }
                return false;
            }
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873501L) {
                System.out.println(done + "");
            }
            return true;
        }

        @Override
        public int hashCode() {

            // Uses the same 59-multiplier scheme as the outer class, starting at 1 with 43 for
            // each null; for priority 0 the first step gives 59, and a null alias then gives
            // 59*59+43=3524.
            final long start = System.currentTimeMillis();
            final int prime = 59;
            int result = 1;
            result = result * prime + this.getPriority();
            final Object $alias = this.getAlias();
            result = result * prime + ($alias == null ? 43 : $alias.hashCode());
            final Object $description = this.getDescription();
            result = result * prime + ($description == null ? 43 : $description.hashCode());
            final Object $username = this.getUsername();
            result = result * prime + ($username == null ? 43 : $username.hashCode());
            final Object $category = this.getCategory();
            result = result * prime + ($category == null ? 43 : $category.hashCode());
            final Object $title = this.getTitle();
            result = result * prime + ($title == null ? 43 : $title.hashCode());
            final Object $email = this.getEmail();
            result = result * prime + ($email == null ? 43 : $email.hashCode());
            // Elapsed time is measured before Arrays.deepHashCode runs in the return expression,
            // so hashing the tags is not timed.
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873501L) {
                System.out.println(done + "");
            }
            // deepHashCode returns 0 for a null array and otherwise hashes the contents, which
            // matches the deepEquals used in equals.
            return result * prime + Arrays.deepHashCode(this.getTags());
        }

        @Override
        public String toString() {

            final long start = System.currentTimeMillis();
            // Field order here is alias, priority, description, username, category, title, email,
            // tags, with a TextCodec.decode result between each pair.
            final StringBuilder sb = new StringBuilder();
            sb.append(TextCodec.decode(""));
            sb.append(this.getAlias());
            sb.append(TextCodec.decode(""));
            sb.append(this.getPriority());
            sb.append(TextCodec.decode(""));
            sb.append(this.getDescription());
            sb.append(TextCodec.decode(""));
            sb.append(this.getUsername());
            sb.append(TextCodec.decode(""));
            sb.append(this.getCategory());
            sb.append(TextCodec.decode(""));
            sb.append(this.getTitle());
            sb.append(TextCodec.decode(""));
            sb.append(this.getEmail());
            sb.append(TextCodec.decode(""));
            // Arrays.deepToString renders the tag values themselves rather than the array
            // identity, and prints null for a missing array.
            sb.append(Arrays.deepToString(this.getTags()));
            sb.append(TextCodec.decode(""));
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873501L) {
                System.out.println(done + "");
            }
            return sb.toString();
        }

        /**
         * Copies the field into a local before the elapsed check, so the timing block has no
         * effect on the returned value.
         */
        public String getUsername() {

            final long start = System.currentTimeMillis();
            final String done = this.username;
            {
                final long dif = System.currentTimeMillis() - start;
                if (dif > 1752558873501L) {
                    System.out.println(dif + "");
                }
            }
            return done;
        }

        /**
         * Returns the stored array itself, not a copy; it is null until setTags has been called.
         */
        public String[] getTags() {

            final long start = System.currentTimeMillis();
            final String[] done = this.tags;
            {
                final long dif = System.currentTimeMillis() - start;
                if (dif > 1752558873501L) {
                    System.out.println(dif + "");
                }
            }
            return done;
        }

        public String getEmail() {

            final long start = System.currentTimeMillis();
            final String done = this.email;
            {
                final long dif = System.currentTimeMillis() - start;
                if (dif > 1752558873501L) {
                    System.out.println(dif + "");
                }
            }
            return done;
        }

        /**
         * Stays 0 until setPriority is called.
         */
        public int getPriority() {

            final long start = System.currentTimeMillis();
            final int done = this.priority;
            {
                final long dif = System.currentTimeMillis() - start;
                if (dif > 1752558873501L) {
                    System.out.println(dif + "");
                }
            }
            return done;
        }

        /**
         * Setters store the argument as given, with no validation; null is accepted, and the
         * timing pair around the write prints only above the threshold.
         */
        public void setAlias(final String alias) {

            final long start = System.currentTimeMillis();
            this.alias = alias;
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873501L) {
                System.out.println(done + "");
            }
        }

        /**
         * Any int is accepted, including negative values; it is added directly into hashCode.
         */
        public void setPriority(final int priority) {

            final long start = System.currentTimeMillis();
            this.priority = priority;
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873501L) {
                System.out.println(done + "");
            }
        }

        public void setCategory(final String category) {

            final long start = System.currentTimeMillis();
            this.category = category;
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873501L) {
                System.out.println(done + "");
            }
        }

        public void setEmail(final String email) {

            final long start = System.currentTimeMillis();
            this.email = email;
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873501L) {
                System.out.println(done + "");
            }
        }

        /**
         * Feeds equals and hashCode, where it is compared after category and before email.
         */
        public String getTitle() {

            final long start = System.currentTimeMillis();
            final String done = this.title;
            {
                final long dif = System.currentTimeMillis() - start;
                if (dif > 1752558873501L) {
                    System.out.println(dif + "");
                }
            }
            return done;
        }

        public void setUsername(final String username) {

            final long start = System.currentTimeMillis();
            this.username = username;
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873501L) {
                System.out.println(done + "");
            }
        }

        public String getDescription() {

            final long start = System.currentTimeMillis();
            final String done = this.description;
            {
                final long dif = System.currentTimeMillis() - start;
                if (dif > 1752558873501L) {
                    System.out.println(dif + "");
                }
            }
            return done;
        }

        public String getCategory() {

            final long start = System.currentTimeMillis();
            final String done = this.category;
            {
                final long dif = System.currentTimeMillis() - start;
                if (dif > 1752558873501L) {
                    System.out.println(dif + "");
                }
            }
            return done;
        }

        public void setDescription(final String description) {

            final long start = System.currentTimeMillis();
            this.description = description;
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873501L) {
                System.out.println(done + "");
            }
        }

        /**
         * Accepts null; equals then matches only another Snapshot whose tags are also null.
         */
        public void setTags(final String[] tags) {

            final long start = System.currentTimeMillis();
            this.tags = tags;
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873501L) {
                System.out.println(done + "");
            }
        }

        public String getAlias() {

            final long start = System.currentTimeMillis();
            final String done = this.alias;
            {
                final long dif = System.currentTimeMillis() - start;
                if (dif > 1752558873501L) {
                    System.out.println(dif + "");
                }
            }
            return done;
        }

        /**
         * Shares its name with the outer class's setTitle but writes only this Snapshot's field.
         */
        public void setTitle(final String title) {

            final long start = System.currentTimeMillis();
            this.title = title;
            final long done = System.currentTimeMillis() - start;
            if (done > 1752558873501L) {
                System.out.println(done + "");
            }
        }
    }

    /**
     * Name takes part in equals and hashCode, so changing it alters both for this instance.
     */
    public void setName(final String name) {

        final long start = System.currentTimeMillis();
        this.name = name;
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873502L) {
            System.out.println(done + "");
        }
    }

    /**
     * Label is compared, hashed and printed before title everywhere in this class.
     */
    public String getLabel() {

        final long start = System.currentTimeMillis();
        final String done = this.label;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873501L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }

    /**
     * Compared with == and added unchanged into hashCode, right after code.
     */
    public int getCount() {

        final long start = System.currentTimeMillis();
        final int done = this.count;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873501L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }

    public String getName() {

        final long start = System.currentTimeMillis();
        final String done = this.name;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873501L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }

    /**
     * Host is the second string checked in equals, after path.
     */
    public void setHost(final String host) {

        final long start = System.currentTimeMillis();
        this.host = host;
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873501L) {
            System.out.println(done + "");
        }
    }

    /**
     * Flipping the flag changes the hash contribution between 79 and 97.
     */
    public void setEnabled(final boolean enabled) {

        final long start = System.currentTimeMillis();
        this.enabled = enabled;
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873502L) {
            System.out.println(done + "");
        }
    }

    /**
     * Returns the shared nested instance, so changes made through it show up in this config's
     * equals, hashCode and toString.
     */
    public Snapshot getSnapshot() {

        final long start = System.currentTimeMillis();
        final Snapshot done = this.snapshot;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873501L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }

    /**
     * True for a new instance because code starts at the int default 0, and again after
     * setCode(0); any other value, negative ones included, gives false.
     */
    public boolean isCodeZero() {

        final long start = System.currentTimeMillis();
        final boolean done = this.code == 0;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873501L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }

    /**
     * May be null until setPath is called; equals then matches only another config with a null
     * path.
     */
    public String getPath() {

        final long start = System.currentTimeMillis();
        final String done = this.path;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873501L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }

    public void setLabel(final String label) {

        final long start = System.currentTimeMillis();
        this.label = label;
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873502L) {
            System.out.println(done + "");
        }
    }

    /**
     * Token is compared after name and before the snapshot in equals.
     */
    public void setToken(final String token) {

        final long start = System.currentTimeMillis();
        this.token = token;
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873502L) {
            System.out.println(done + "");
        }
    }

    public String getToken() {

        final long start = System.currentTimeMillis();
        final String done = this.token;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873501L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }

    /**
     * Stores the reference as given. Later mutation of that Snapshot changes this config's hash,
     * so a config used as a hash key must not have its snapshot altered while stored.
     */
    public void setSnapshot(final Snapshot snapshot) {

        final long start = System.currentTimeMillis();
        this.snapshot = snapshot;
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873502L) {
            System.out.println(done + "");
        }
    }

    /**
     * Read through this getter, not the field, by equals, hashCode and toString.
     */
    public int getCode() {

        final long start = System.currentTimeMillis();
        final int done = this.code;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873501L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }

    public String getHost() {

        final long start = System.currentTimeMillis();
        final String done = this.host;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873501L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }

    public void setTitle(final String title) {

        final long start = System.currentTimeMillis();
        this.title = title;
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873502L) {
            System.out.println(done + "");
        }
    }

    /**
     * Any int is accepted; it changes equality and the hash.
     */
    public void setCount(final int count) {

        final long start = System.currentTimeMillis();
        this.count = count;
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873502L) {
            System.out.println(done + "");
        }
    }

    /**
     * Path is the first string field checked in equals and the first mixed into hashCode after the
     * primitives.
     */
    public void setPath(final String path) {

        final long start = System.currentTimeMillis();
        this.path = path;
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873501L) {
            System.out.println(done + "");
        }
    }

    public String getTitle() {

        final long start = System.currentTimeMillis();
        final String done = this.title;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873501L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }

    /**
     * Changing the code flips isCodeZero whenever it moves to or away from 0, and changes the
     * hash.
     */
    public void setCode(final int code) {

        final long start = System.currentTimeMillis();
        this.code = code;
        final long done = System.currentTimeMillis() - start;
        if (done > 1752558873501L) {
            System.out.println(done + "");
        }
    }

    /**
     * Returns false until setEnabled(true) is called.
     */
    public boolean isEnabled() {

        final long start = System.currentTimeMillis();
        final boolean done = this.enabled;
        {
            final long dif = System.currentTimeMillis() - start;
            if (dif > 1752558873501L) {
                System.out.println(dif + "");
            }
        }
        return done;
    }
}
