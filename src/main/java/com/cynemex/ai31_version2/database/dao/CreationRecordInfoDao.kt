/*
 * Stores writing results and reads one user's results back.
 */
package com.cynemex.ai31_version2.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.cynemex.ai31_version2.database.entity.CreationRecordInfo

@Dao
interface CreationRecordInfoDao {
    /**
     * The default conflict rule aborts, but recordId 0 gets a new key.
     */
    @Insert
    suspend fun insert(info: CreationRecordInfo)

    /** The user's records, newest first. */
    @Query("SELECT * FROM CreationRecordInfo WHERE userName = :userName ORDER BY time DESC")
    suspend fun getByUser(userName: String): List<CreationRecordInfo>
}
