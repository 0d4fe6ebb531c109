/*
 * Room database with two tables, the tool list and the stored results, each reached through its
 * own DAO, which Room implements.
 */
package com.cynemex.ai31_version2.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.cynemex.ai31_version2.database.dao.CreationListInfoDao
import com.cynemex.ai31_version2.database.dao.CreationRecordInfoDao
import com.cynemex.ai31_version2.database.entity.CreationListInfo
import com.cynemex.ai31_version2.database.entity.CreationRecordInfo

/**
 * With version 1 and no exported schema, changing either entity's columns needs a version bump and
 * a migration, or Room fails when it opens.
 */
@Database(entities = [CreationListInfo::class, CreationRecordInfo::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun creationListInfoDao(): CreationListInfoDao
    abstract fun creationRecordInfoDao(): CreationRecordInfoDao
}
