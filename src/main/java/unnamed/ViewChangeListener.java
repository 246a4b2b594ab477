/*
 * Callback interface that receives a changed view and an int type.
 */
package unnamed;

import android.view.View;

public interface ViewChangeListener {

    void onViewChanged(View changedView, int viewType);
}
