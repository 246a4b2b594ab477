/*
 * Declares the Room database: two entities, version 1, no exported schema, and two DAO getters.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.BasePageDao
import unnamed.WidgetConfigEntity
import unnamed.WidgetDao
import unnamed.WidgetRecord

/**
 * 小组件数据库：用户保存的组件配置（WidgetConfigEntity）与桌面上放置的组件（WidgetRecord）
 */
@Database(entities = [WidgetConfigEntity::class, WidgetRecord::class], version = 1, exportSchema = false)
abstract class AppWidgetDatabase : RoomDatabase() {

    /** 桌面组件记录 */
    abstract fun widgetDao(): BasePageDao

    /** 组件配置 */
    abstract fun configDao(): WidgetDao

    companion object {
        @JvmStatic
        val instance: AppWidgetDatabase by lazy { AppWidgetDatabaseFactory() }
    }
}
