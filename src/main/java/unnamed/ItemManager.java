/*
 * Contract for starting work from an ItemOptions value, checking whether given options are active,
 * and registering or unregistering an ItemListener under a string key, each registration call
 * returning a boolean outcome.
 */
package unnamed;

public interface ItemManager {
    void start(ItemOptions options);
    boolean isActive(ItemOptions options);
    boolean addItem(String key, ItemListener listener);
    boolean removeItem(String key, ItemListener listener);
}
