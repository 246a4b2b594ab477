/*
 * Mutable record that pairs a fragment instance with its position, offset and tag.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentHolder {

    var fragment: Fragment? = null//当前实例化的fragment

    var position: Int = 0 //当前位置

    var offset: Int = 0  // 当前偏移

    var tag: String = ""
}
