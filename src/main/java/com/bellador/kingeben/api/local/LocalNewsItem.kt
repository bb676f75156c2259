/*
 * Represents one news article stored as a row of the local_news_item Room table, keyed by id, with
 * the saved audio play position and duration beside its text fields. It can also travel through an
 * Android Parcel: writeToParcel writes the ten fields in constructor order, and CREATOR reads them
 * back in exactly that order.
 */
package com.bellador.kingeben.api.local

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "local_news_item"
)
data class LocalNewsItem(

    // It is a unique identifier for the item
    @PrimaryKey
    var id: String = "",
    var title: String? = null,

    @ColumnInfo(name = "content")
    var content: String? = null,

    @ColumnInfo(name = "featured_image")
    var featuredImage: String? = null,


    @ColumnInfo(name = "category")
    var category: String? = null,

    var date: Long = 0,

    @ColumnInfo(name = "author_name")
    var authorName: String? = null,

    @ColumnInfo(name = "author_image_url")
    var authorImage: String? = null,

    @ColumnInfo(name = "current_play_pos")
    var currentPlayPosition: Long = 0L,

    @ColumnInfo(name = "audio_duration")
    var audioDuration: Long = 0L

) : Parcelable {

    /**
     * A parcel carries no field names, so adding or moving a write here without the matching read
     * in createFromParcel shifts every later value into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(featuredImage)
        parcel.writeString(category)
        parcel.writeLong(date)
        parcel.writeString(authorName)
        parcel.writeString(authorImage)
        parcel.writeLong(currentPlayPosition)
        parcel.writeLong(audioDuration)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalNewsItem> {
        override fun createFromParcel(parcel: Parcel): LocalNewsItem {
            // The first readString is forced non-null because id is a non-null String, so a parcel
            // whose id was written as null throws here.
            return LocalNewsItem(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        /**
         * Gives a null-filled array of the requested length for reading Parcelable arrays.
         */
        override fun newArray(size: Int): Array<LocalNewsItem?> {
            return arrayOfNulls(size)
        }
    }
}
