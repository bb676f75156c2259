/*
 * Room access to local_news_item: suspend writes match rows by primary key id, and both reads
 * return every row newest first by date, one as LiveData that re-emits on table changes, one as a
 * single suspend list.
 */
package com.bellador.kingeben.api.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface NewsDao {

    /**
     * With REPLACE, an item whose id is already stored overwrites that whole row, including its
     * saved play position.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllNews(localNewsList: List<LocalNewsItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSingleNewsItem(localNewsItem: LocalNewsItem)

    @Delete
    suspend fun deleteLocalItem(localNewsItem: LocalNewsItem)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateLocalItem(localNewsItem: LocalNewsItem)

    @Query("SELECT * FROM local_news_item ORDER BY date DESC")
    fun getAllNewsAsLiveData(): LiveData<List<LocalNewsItem>>

    @Query("SELECT * FROM local_news_item ORDER BY date DESC")
    suspend fun getAllNews(): List<LocalNewsItem>?
}
