package unnamed;

import com.google.protobuf.StringValue;

/**
 * Wraps a string into the protobuf StringValue that the bidding requests carry (null as empty).
 */
public final class ProtoStringWrapper {

    private ProtoStringWrapper() {
    }

    public static StringValue wrap(String value) {
        return StringValue.of(value == null ? "" : value);
    }
}
