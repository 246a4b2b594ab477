/*
 * Builds the widget Room database. Each invoke() call creates a new instance, which drops data
 * when migrating across versions and allows queries on the main thread.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Room

import com.dalritro.pipi.wallpaper.MainApplication

import unnamed.TextCodec

object AppWidgetDatabaseFactory {
    private val DATABASE_NAME = TextCodec.decode("")

    operator fun invoke(): AppWidgetDatabase {
        return Room.databaseBuilder(
            MainApplication.instance.applicationContext,
            AppWidgetDatabase::class.java, DATABASE_NAME
        ).fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
    }
}
