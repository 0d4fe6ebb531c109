package com.cynemex.ai31_version2.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Row type of TextGenerateDao; that DAO is not part of AppDatabase (nothing uses it). */
@Entity(tableName = "textGenerateHistoryBean")
data class TextGenerateHistoryBean(
    @PrimaryKey(autoGenerate = true) var index: Int = 0,
    var time: Long = 0,
    var other1: String? = null,
    var collect: Boolean = false
)
