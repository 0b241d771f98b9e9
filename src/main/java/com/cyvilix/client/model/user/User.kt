/*
 * Holds a user's profile and optional manga-list counters, and passes them between Android
 * components through a Parcel. writeToParcel writes the fields in declaration order, and
 * Creator.createFromParcel reads them back in the same order. Any field that is added, removed or
 * reordered must therefore change both methods together. empty() builds a placeholder whose zero
 * id makes isEmpty true.
 */
package com.cyvilix.client.model.user

import android.os.Parcel
import android.os.Parcelable

data class User(
        val user_id               : Long,
        var username              : String,
        var user_status           : String,
        var scope                 : String,
        var user_full_name        : String,
        var user_image            : String,
        var chapters_limit        : Int,
        var last_chapter_download_at     : String,
        var user_image_url        : String,
        val total_manga_user_favorites: Int? = null,
        val total_manga_user_watching: Int? = null,
        val total_manga_user_plan_to_watch: Int? = null,
        val total_manga_user_watched: Int? = null,
        val total_manga_user_dropped: Int? = null,
        val total_manga_user_chapters_watched: Int? = null

) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(user_id)
        writeString(username)
        writeString(user_status)
        writeString(scope)
        writeString(user_full_name)
        writeString(user_image)
        writeInt(chapters_limit)
        writeString(last_chapter_download_at)
        writeString(user_image_url)
        // Nullable counters: a 1/0 presence flag precedes each value
        total_manga_user_favorites?.let {
            // The flag must come before the value, since the reader checks it to decide whether a
            // second int follows; for example 5 is written as 1 then 5, and null as a single 0.
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        total_manga_user_watching?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        total_manga_user_plan_to_watch?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        total_manga_user_watched?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        total_manga_user_dropped?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        total_manga_user_chapters_watched?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }

    /**
     * Prepends a fixed label to the chapter count; a null count is rendered as the text "null".
     */
    fun chaptersWatched(): String {
        return " عدد الفصول التي تم مشاهدتها : " + total_manga_user_chapters_watched.toString()
    }

    /**
     * The reads must mirror writeToParcel exactly; a single mismatch shifts every later field.
     */
    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(source: Parcel): User = with(source) {
            // orEmpty turns a null string into "", so a null written at that position comes back
            // as empty text rather than null.
            User(
                    readLong(),
                    readString().orEmpty(),
                    readString().orEmpty(),
                    readString().orEmpty(),
                    readString().orEmpty(),
                    readString().orEmpty(),
                    readInt(),
                    readString().orEmpty(),
                    readString().orEmpty(),
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null
            )
        }

        /**
         * Supplies a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * The counters are 0 rather than null, so each one is parcelled behind a presence flag of
         * 1.
         */
        fun empty(): User {
            return User(0, "", "", "", "", "",0, "", "", 0, 0, 0, 0, 0, 0)
        }

        @JvmField val CREATOR: Parcelable.Creator<User> = Creator()
    }

    /**
     * Only the id is checked, so any user with id 0 counts as empty whatever its other fields
     * hold.
     */
    val isEmpty : Boolean
        get() = user_id == 0L
}
