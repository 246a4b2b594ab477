/*
 * Holds shared key strings, each decoded once from an encoded literal by TextCodec.decode when its
 * interface is first initialised: two top-level keys, one unit key and twenty-seven tracking keys.
 */
package unnamed;

public interface AdConstants {
    /**
     * Interface fields are implicitly public, static and final, so each decode call runs once per
     * class load, not on every access.
     */
    String sdkKey = TextCodec.decode("");
    String sdkVersionKey = TextCodec.decode("");

    interface UnitKeys {
        String unitKey = TextCodec.decode("");
    }

    /**
     * Nested interfaces are implicitly static, so callers reach these as
     * AdConstants.TrackingKeys.trackKeyN without an outer instance.
     */
    interface TrackingKeys {
        String trackKey1 = TextCodec.decode("");
        String trackKey2 = TextCodec.decode("");
        String trackKey3 = TextCodec.decode("");
        String trackKey4 = TextCodec.decode("");
        String trackKey5 = TextCodec.decode("");
        String trackKey6 = TextCodec.decode("");
        String trackKey7 = TextCodec.decode("");
        String trackKey8 = TextCodec.decode("");
        String trackKey9 = TextCodec.decode("");
        String trackKey10 = TextCodec.decode("");
        String trackKey11 = TextCodec.decode("");
        String trackKey12 = TextCodec.decode("");
        String trackKey13 = TextCodec.decode("");
        String trackKey14 = TextCodec.decode("");
        String trackKey15 = TextCodec.decode("");
        String trackKey16 = TextCodec.decode("");
        String trackKey17 = TextCodec.decode("");
        String trackKey18 = TextCodec.decode("");
        String trackKey19 = TextCodec.decode("");
        String trackKey20 = TextCodec.decode("");
        String trackKey21 = TextCodec.decode("");
        String trackKey22 = TextCodec.decode("");
        String trackKey23 = TextCodec.decode("");
        String trackKey24 = TextCodec.decode("");
        String trackKey25 = TextCodec.decode("");
        String trackKey26 = TextCodec.decode("");
        String trackKey27 = TextCodec.decode("");
    }
}
