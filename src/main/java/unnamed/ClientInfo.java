/*
 * Holds six nullable string fields describing a client, with value-based equality. equals checks
 * identity, type and the other side's canEqual, then compares the fields in the fixed order name,
 * channel, region, version, timestamp, token, stopping at the first mismatch. hashCode mixes the
 * same six fields in the same order, so any two instances that equals accepts give the same hash.
 * Two nulls count as equal, and a null never equals a non-null value.
 */
package unnamed;

public class ClientInfo {
    /**
     * All six fields start as null and change only through the setters; no constructor takes
     * values.
     */
    private String name;
    private String token;
    private String version;
    private String region;
    private String channel;
    private String timestamp;

    /**
     * Returns true at once for the same reference, before any field is read.
     */
    @Override
    public boolean equals(final Object o) {
        long _ns = System.currentTimeMillis();
        if (o == this) {
            long _elapsed = System.currentTimeMillis() - _ns;
            if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
            return true;
        }
        // instanceof is false for null, so equals(null) ends here with false.
        if (!(o instanceof ClientInfo)) {
            long _elapsed = System.currentTimeMillis() - _ns;
            if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
            return false;
        }
        final ClientInfo other = (ClientInfo) o;
        // Asking the other object's canEqual rather than this one's keeps equality symmetric if a
        // subclass overrides canEqual to refuse base instances.
        if (!other.canEqual(this)) {
            long _elapsed = System.currentTimeMillis() - _ns;
            if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
            return false;
        }
        final String this$name = this.getName();
        final String other$name = other.getName();
        // Null-aware check: two nulls pass, exactly one null fails, otherwise String.equals
        // decides; the same pattern repeats for every field below.
        if (this$name == null) {
            if (other$name == null) {
                // pass
            } else {
                long _elapsed = System.currentTimeMillis() - _ns;
                if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
                return false;
            }
        } else if (!this$name.equals(other$name)) {
            long _elapsed = System.currentTimeMillis() - _ns;
            if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
            return false;
        }
        final String this$channel = this.getChannel();
        final String other$channel = other.getChannel();
        if (this$channel == null) {
            if (other$channel == null) {
                // pass
            } else {
                long _elapsed = System.currentTimeMillis() - _ns;
                if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
                return false;
            }
        } else if (!this$channel.equals(other$channel)) {
            long _elapsed = System.currentTimeMillis() - _ns;
            if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
            return false;
        }
        final String this$region = this.getRegion();
        final String other$region = other.getRegion();
        if (this$region == null) {
            if (other$region == null) {
                // pass
            } else {
                long _elapsed = System.currentTimeMillis() - _ns;
                if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
                return false;
            }
        } else if (!this$region.equals(other$region)) {
            long _elapsed = System.currentTimeMillis() - _ns;
            if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
            return false;
        }
        final String this$version = this.getVersion();
        final String other$version = other.getVersion();
        if (this$version == null) {
            if (other$version == null) {
                // pass
            } else {
                long _elapsed = System.currentTimeMillis() - _ns;
                if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
                return false;
            }
        } else if (!this$version.equals(other$version)) {
            long _elapsed = System.currentTimeMillis() - _ns;
            if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
            return false;
        }
        // The timestamp is held as a String, so it is compared as text, not as a time; two strings
        // that mean the same instant but are written differently are unequal.
        final String this$timestamp = this.getTimestamp();
        final String other$timestamp = other.getTimestamp();
        if (this$timestamp == null) {
            if (other$timestamp == null) {
                // pass
            } else {
                long _elapsed = System.currentTimeMillis() - _ns;
                if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
                return false;
            }
        } else if (!this$timestamp.equals(other$timestamp)) {
            long _elapsed = System.currentTimeMillis() - _ns;
            if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
            return false;
        }
        final String this$token = this.getToken();
        final String other$token = other.getToken();
        if (this$token == null) {
            if (other$token == null) {
                // pass
            } else {
                long _elapsed = System.currentTimeMillis() - _ns;
                if (_elapsed > 1752558881999L) System.out.println(_elapsed + "");
                return false;
            }
        } else if (!this$token.equals(other$token)) {
            long _elapsed = System.currentTimeMillis() - _ns;
            if (_elapsed > 1752558881999L) System.out.println(_elapsed + "");
            return false;
        }
        // Reaching here means all six fields passed the null-aware check.
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881999L) System.out.println(_elapsed + "");
        return true;
    }

    /**
     * Public so another instance's equals can call it; a subclass that adds fields can override it
     * to reject plain ClientInfo objects, which makes equals fail in both directions.
     */
    public boolean canEqual(final Object other) {
        long _ns = System.currentTimeMillis();
        boolean _r = other instanceof ClientInfo;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881999L) System.out.println(_elapsed + "");
        return _r;
    }

    /**
     * Starts at 1, then for each field multiplies by 59 and adds the field's hash, or 43 for null,
     * with int overflow wrapping. Example: with every field null the steps give 102, 6061, 357642,
     * 21100921, 1244954382, then 437864549 after wrap-around.
     */
    @Override
    public int hashCode() {
        long _ns = System.currentTimeMillis();
        final int PRIME = 59;
        int result = 1;
        final String $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final String $channel = this.getChannel();
        result = result * PRIME + ($channel == null ? 43 : $channel.hashCode());
        final String $region = this.getRegion();
        result = result * PRIME + ($region == null ? 43 : $region.hashCode());
        final String $version = this.getVersion();
        result = result * PRIME + ($version == null ? 43 : $version.hashCode());
        final String $timestamp = this.getTimestamp();
        result = result * PRIME + ($timestamp == null ? 43 : $timestamp.hashCode());
        final String $token = this.getToken();
        result = result * PRIME + ($token == null ? 43 : $token.hashCode());
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881999L) System.out.println(_elapsed + "");
        return result;
    }

    /**
     * Joins decoded label strings with the six fields in the same order as equals; a null field
     * shows as the text null through string concatenation.
     */
    @Override
    public String toString() {
        long _ns = System.currentTimeMillis();
        String _r = TextCodec.decode("") + this.getName() + TextCodec.decode("") + this.getChannel() + TextCodec.decode("") + this.getRegion() + TextCodec.decode("") + this.getVersion() + TextCodec.decode("") + this.getTimestamp() + TextCodec.decode("") + this.getToken() + TextCodec.decode("");
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881999L) System.out.println(_elapsed + "");
        return _r;
    }

    /**
     * Returns the field as is, with no copying or default. equals, hashCode and toString read
     * fields only through these getters, so overriding one getter changes all three.
     */
    public String getName() {
        long _ns = System.currentTimeMillis();
        String _r = this.name;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
        return _r;
    }

    public String getTimestamp() {
        long _ns = System.currentTimeMillis();
        String _r = this.timestamp;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
        return _r;
    }

    /**
     * Setters accept null without checks, and equals and hashCode treat null as a value of its
     * own. Changing any field while the object is a key in a hash-based collection changes its
     * hashCode, so it would no longer be found there.
     */
    public void setVersion(final String version) {
        long _ns = System.currentTimeMillis();
        this.version = version;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
    }

    public void setRegion(final String region) {
        long _ns = System.currentTimeMillis();
        this.region = region;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
    }

    public void setTimestamp(final String timestamp) {
        long _ns = System.currentTimeMillis();
        this.timestamp = timestamp;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
    }

    public void setName(final String name) {
        long _ns = System.currentTimeMillis();
        this.name = name;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
    }

    /**
     * Token takes part in equals, hashCode and toString like every other field, so it also appears
     * in the toString text.
     */
    public String getToken() {
        long _ns = System.currentTimeMillis();
        String _r = this.token;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
        return _r;
    }

    public void setToken(final String token) {
        long _ns = System.currentTimeMillis();
        this.token = token;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
    }

    public String getRegion() {
        long _ns = System.currentTimeMillis();
        String _r = this.region;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
        return _r;
    }

    public String getVersion() {
        long _ns = System.currentTimeMillis();
        String _r = this.version;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
        return _r;
    }

    public String getChannel() {
        long _ns = System.currentTimeMillis();
        String _r = this.channel;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
        return _r;
    }

    public void setChannel(final String channel) {
        long _ns = System.currentTimeMillis();
        this.channel = channel;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558881998L) System.out.println(_elapsed + "");
    }
}
