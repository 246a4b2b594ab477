/*
 * Asynchronous permission request contract whose outcome arrives as a Boolean through
 * ResultCallback.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface PermissionRequester {


    void requestPermissions(Fragment fragment, String[] permissions, int i, final ResultCallback<Boolean> callback);
}
