package com.cynemex.ai31_version2.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored AI writing result. `id` is the tool's id (CreationListInfo.id); each record has its
 * own generated key `recordId`.
 */
@Entity
data class CreationRecordInfo(
    var id: Int = 0,
    var title: String = "",
    var sendData: String = "",
    var result: String = "",
    var time: Long = 0,
    var userName: String? = null,
    var image: String = "",
    var introduction: String = "",
    var backImage: String = ""
) {
    @PrimaryKey(autoGenerate = true)
    var recordId: Long = 0
}
