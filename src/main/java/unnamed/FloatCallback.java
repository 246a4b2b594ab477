/*
 * Callback that receives three float values in one call.
 */
package unnamed;

public interface FloatCallback {
    public void onValues(float f, float f2, float f3);
}
