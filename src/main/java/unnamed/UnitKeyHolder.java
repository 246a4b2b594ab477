/*
 * Exposes one unit-key string, decoded by TextCodec.decode when UnitKeys initialises.
 */
package unnamed;

public interface UnitKeyHolder {

    interface UnitKeys {
        String unitKey = TextCodec.decode("");
    }
}
