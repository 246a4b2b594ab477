/*
 * Room DAO over MyAppWidgetPo rows. Status 0 marks a row as active and markUsed sets it to 1, and
 * most lookups return only active rows. findByCategory sends custom-type categories to a combined
 * super-small query, and saveOrUpdate checks by code before it inserts.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Query
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

@Dao
abstract class WidgetDao : BaseDao<WidgetConfigEntity?>() {
    @Query("select * from MyAppWidgetPo where code in (:code)")
    abstract fun findByCodes(code: List<String>): MutableList<WidgetConfigEntity>

    /**
     * 根据分类查询用户的小组件数据
     */
    @Query("select * from MyAppWidgetPo where category=:category and status=0")
    abstract fun findActiveByCategory(category: String): MutableList<WidgetConfigEntity>

    /**
     * 根据id查询小组件信息
     */
    @Query("select * from MyAppWidgetPo where id=:id and status=0")
    abstract fun findActiveById(id: Int): WidgetConfigEntity?

    @Query("update MyAppWidgetPo set config=:config, status=0 where id=:id")
    abstract fun updateConfig(id: Int, config: String)

    @Query("select * from MyAppWidgetPo where id=:id")
    abstract fun findById(id: Int): WidgetConfigEntity?

    @Query("update MyAppWidgetPo set status=1 where id=:id")
    abstract fun markUsed(id: Int)

    @Query("select * from MyAppWidgetPo where code=:code limit 1")
    abstract fun findByCode(code: String): WidgetConfigEntity?

    fun findByCategory(category: String): MutableList<WidgetConfigEntity> {
        // For a custom type the category argument is ignored, and the active super_small_h and
        // super_small_v rows are returned together.
        return if (WidgetSizeUtil.isCustomType(category)) {
            findAllSuperSmall()
        } else {
            findActiveByCategory(category)
        }
    }

    @Query("select * from MyAppWidgetPo where (category='super_small_h' or category='super_small_v') and status=0")
    abstract fun findAllSuperSmall(): MutableList<WidgetConfigEntity>

    @Query("select * from MyAppWidgetPo where code=:code and status=0")
    abstract fun findActiveByCode(code: String): MutableList<WidgetConfigEntity>

    fun saveOrUpdate(widget: WidgetConfigEntity): WidgetConfigEntity? {
        // Uses the database singleton's configDao rather than this instance. For an existing code
        // it overwrites config and sets status back to 0, then returns the row read before that
        // update. Otherwise it reloads the inserted row by its new id.
        val appWidget = AppWidgetDatabase.instance.configDao().findByCode(widget.code)
        if (appWidget != null) {
            AppWidgetDatabase.instance.configDao().updateConfig(appWidget.id, "")
        } else {
            val id = AppWidgetDatabase.instance.configDao().insert(widget)
            return AppWidgetDatabase.instance.configDao().findActiveById(id.toInt())
        }
        return appWidget
    }
}
