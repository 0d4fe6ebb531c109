package com.cynemex.ai31_version2.database

import androidx.room.Room
import com.cynemex.ai31_version2.MyApplication

class DatabaseSingle private constructor(private val app: MyApplication) {
    val db: AppDatabase = Room.databaseBuilder(app, AppDatabase::class.java, "creation.db").build()

    companion object {
        private var instance: DatabaseSingle? = null

        /** One database per Application (a new Application, as each Robolectric test has, gets its own). */
        @JvmStatic
        @Synchronized
        fun getInstance(): DatabaseSingle {
            val app = MyApplication.getInstance()
            if (instance?.app !== app) instance = DatabaseSingle(app)
            return instance!!
        }
    }
}
