/*
 * Declares lookups by id, inserts, updates, deletion and a LiveData observer for widget records
 * keyed by widget id.
 */
package unnamed

import androidx.lifecycle.LiveData

/**
 * 桌面小组件记录（WidgetRecord）的 DAO，实现见 PageDao
 */
abstract class BasePageDao {
    abstract fun findByIds(ids: List<Int>): List<WidgetRecord>

    abstract fun findAll(): List<WidgetRecord>

    abstract fun updateTimestamp(widgetId: Int, updateTime: Long)

    abstract fun insert(record: WidgetRecord): Long

    /**
     * 删除该桌面组件的记录（PageDao 在事务中调用）
     */
    open fun deleteByKey(widgetId: Int, widgetKey: String) {
        // Looks the record up by id and deletes it; when findById returns null, nothing is
        // deleted.
        findById(widgetId)?.let { delete(it) }
    }

    abstract fun delete(record: WidgetRecord)

    abstract fun observeById(widgetId: Int): LiveData<WidgetRecord>

    abstract fun updateAll(vararg records: WidgetRecord): Int

    abstract fun findById(widgetId: Int): WidgetRecord?
}
