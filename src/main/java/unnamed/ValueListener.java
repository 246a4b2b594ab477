/*
 * Callbacks reporting one selected index, and an item's move from index old to index neW.
 */
package unnamed;

public interface ValueListener {
    void onIndexSelected(int index);
    void onItemMoved(int old,int neW);
}
