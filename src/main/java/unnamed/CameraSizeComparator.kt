/*
 * Orders camera sizes by height alone, ascending, so sizes with equal heights but different widths
 * compare as equal.
 */
package unnamed

import android.hardware.Camera
import java.util.Comparator

class CameraSizeComparator : Comparator<Camera.Size> {

    override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
        val lh = lhs.height
        val rh = rhs.height
        return if (lh == rh) 0 else if (lh > rh) 1 else -1
    }
}
