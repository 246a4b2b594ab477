/*
 * Single-method callback that hands one typed result to its caller.
 */
package unnamed;

public interface ResultCallback<T> {
    void onResult(T data);
}
