/*
 * Supplies one Room database and its news DAO to Hilt, so every injected NewsDao comes from the
 * same database instance.
 */
package com.bellador.kingeben.di

import android.content.Context
import androidx.room.Room
import com.bellador.kingeben.api.local.LocalDatabase
import com.bellador.kingeben.api.local.NewsDao
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object LocalDbModule {
    /**
     * If the schema version changes with no migration, Room drops and recreates the tables, so
     * cached rows are lost instead of the app crashing.
     */
    @Provides
    @Singleton
    fun provideLocalDatabase(@ApplicationContext context: Context): LocalDatabase
            = Room.databaseBuilder(
        context,
        LocalDatabase::class.java,
        LocalDatabase.DATABASE_NAME
    )
        .fallbackToDestructiveMigration()
        .build()

    @Provides
    @Singleton
    fun provideNewsDao(
        localDatabase: LocalDatabase
    ): NewsDao = localDatabase.newsDao()
}
