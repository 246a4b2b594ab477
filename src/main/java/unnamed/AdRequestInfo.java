/*
 * Holds a name, an ad manager and a ratio for one ad request, plus four key constants read from
 * EncryptedStringStorage when the class is initialized.
 */
package unnamed;

public class AdRequestInfo {

    public static final String KEY_SLOT = EncryptedStringStorage.get("");

    public static final String KEY_TOTAL = EncryptedStringStorage.get("");

    public static final String KEY_COUNT = EncryptedStringStorage.get("");

    public static final String KEY_FAIL = EncryptedStringStorage.get("");

    public final String name;
    public BaseAdManager adRequest;
    public double ratio;

    public AdRequestInfo(String name) {
        this.name = name;
    }

}
