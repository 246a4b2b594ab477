/*
 * Holds a replaceable mutable set of Int ids for callers.
 */
package unnamed

import java.util.HashSet

/**
 * 存储一个HashSet
 */
class IdSetHolder {
    var ids: HashSet<Int> = hashSetOf()
}
