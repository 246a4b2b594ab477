/*
 * Callback that receives one int result through onResult.
 */
package unnamed;

public interface ResultCallback3 {

    void onResult(int value);
}
