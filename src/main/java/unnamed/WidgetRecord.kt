/*
 * Room entity that stores an app widget id (the primary key, in column "id") with myWidgetId and
 * an update time.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class WidgetRecord(
    @ColumnInfo(name = "id")
    @PrimaryKey
    var appWidgetId: Int=-1,
    var myWidgetId:Int,
    var updateTime:Long
)
