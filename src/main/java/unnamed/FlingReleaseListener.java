/*
 * Callbacks for a touch ending: onRelease carries nothing, onFling a direction code and an x, y
 * position.
 */
package unnamed;

public interface FlingReleaseListener {
    void onRelease();
    void onFling(int direction, float x, float y);
}
