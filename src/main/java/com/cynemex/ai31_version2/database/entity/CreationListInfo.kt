/*
 * Tool row that Room stores and that can be passed between screens as a Parcelable.
 */
package com.cynemex.ai31_version2.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One AI writing tool (a row of the tools table, seeded from assets/creationList.json).
 * Every field has a default, so Room and Gson both get a no-arg constructor.
 */
@Entity
data class CreationListInfo(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var title: String = "",
    var image: String = "",
    var introduction: String = "",
    var backImage: String = "",
    var history: Boolean = false,
    var messageContent: String = "",
    var historyTime: Long = 0
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back by position, so
     * adding, removing or reordering a field needs the same change in both places, or every later
     * value is read into the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(image)
        dest.writeString(introduction)
        dest.writeString(backImage)
        // Parcel has no boolean writer here, so true is written as 1 and false as 0.
        dest.writeInt(if (history) 1 else 0)
        dest.writeString(messageContent)
        dest.writeLong(historyTime)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreationListInfo> {
            // readString can yield null, and each such string falls back to "" to match the
            // non-null fields.
            override fun createFromParcel(p: Parcel) = CreationListInfo(
                p.readInt(), p.readString() ?: "", p.readString() ?: "", p.readString() ?: "",
                p.readString() ?: "", p.readInt() == 1, p.readString() ?: "", p.readLong()
            )

            // Slots start null and are filled by the caller.
            override fun newArray(size: Int): Array<CreationListInfo?> = arrayOfNulls(size)
        }
    }
}
