/*
 * Reads, counts, seeds and edits rows of the tool list table.
 */
package com.cynemex.ai31_version2.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cynemex.ai31_version2.database.entity.CreationListInfo

@Dao
interface CreationListInfoDao {
    @Query("SELECT * FROM CreationListInfo ORDER BY id")
    suspend fun getAll(): List<CreationListInfo>

    @Query("SELECT COUNT(*) FROM CreationListInfo")
    suspend fun getCount(): Int

    /**
     * A row whose id already exists is replaced rather than rejected; an id of 0 gets a fresh key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun inserts(list: List<CreationListInfo>)

    /**
     * Matches by primary key; an unknown id changes nothing.
     */
    @Update
    suspend fun update(info: CreationListInfo)
}
