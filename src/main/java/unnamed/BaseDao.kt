package unnamed

/** A table's access object: insert stores the entity and answers its row id. */
abstract class BaseDao<T> {
    abstract fun insert(entity: T): Long
}
