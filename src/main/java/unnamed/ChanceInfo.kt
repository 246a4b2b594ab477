/*
 * Mutable record of a chance count, a date string and a new-day flag, each with a default.
 */
package unnamed

internal data class ChanceInfo(
    //机会次数
    var chanceNum : Int = 0,
    //当前日期
    var curDate : String = "",
    //是否是新的一天
    var isFirstDay : Boolean = false
)
