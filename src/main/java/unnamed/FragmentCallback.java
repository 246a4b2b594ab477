/*
 * Callback that reports a Fragment together with two int values.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface FragmentCallback {
    public void onFragmentResult(Fragment fragment, int n, int n2);
}
