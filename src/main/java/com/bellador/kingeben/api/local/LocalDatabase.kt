/*
 * Room database over the LocalNewsItem entity at schema version 1, with newsDao giving access to
 * its rows.
 */
package com.bellador.kingeben.api.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [LocalNewsItem::class],
    version = 1, exportSchema = true
)
abstract class LocalDatabase : RoomDatabase() {

    abstract fun newsDao(): NewsDao

    companion object {
        val DATABASE_NAME = "king_eben_app_database"
    }
}
