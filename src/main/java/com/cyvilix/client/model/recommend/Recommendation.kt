/*
 * Holds one recommendation that links a source manga to a recommended manga, along with the
 * recommending user's details and comment, and lets it pass between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel handle the twelve constructor fields in
 * the same order, so a change to either must be mirrored in the other. recommendationType is
 * declared in the class body, so it is left out of the parcel and comes back as RECYCLER_UNDEFINED
 * after unparceling.
 */
package com.cyvilix.client.model.recommend

import android.os.Parcel
import android.os.Parcelable
import app.async.DateFormatter

data class Recommendation(
    var manga_id: Long,
    var manga_name: String,
    var manga_cover_image_url: String,

    var recommended_manga_id: Long,
    var recommended_manga_name: String,
    var recommended_manga_cover_image_url: String,

    val user_id: Long,
    val user_full_name: String,
    val user_image_url: String,

    val manga_recommendation_id: Long,
    var recommendation_comments: String,
    val recommendation_created_at: String?
) :
    Parcelable {

    /**
     * Assigned after construction to mark the row kind; as a body property it is also excluded
     * from data-class equals, hashCode and copy.
     */
    @RecommendationRecyclerType
    var recommendationType: Int = RecommendationRecyclerType.RECYCLER_UNDEFINED

    /**
     * Passes the raw creation timestamp, which may be null, to DateFormatter and returns its
     * formatted result.
     */
    fun get_recommendation_date(): String? = DateFormatter.format(recommendation_created_at)

    companion object {

        // Placeholder with -1 ids, one fixed display text for both manga names and empty strings
        // elsewhere; the creation date is an empty string, not null.
        fun empty(): Recommendation {
            return Recommendation(
                manga_id = -1,
                manga_name = "اختار انمي",
                manga_cover_image_url = "",

                recommended_manga_id = -1,
                recommended_manga_name = "اختار انمي",
                recommended_manga_cover_image_url = "",

                user_id = -1,
                user_full_name = "",
                user_image_url = "",

                manga_recommendation_id = -1,
                recommendation_comments = "",
                recommendation_created_at = ""
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Recommendation> =
            object : Parcelable.Creator<Recommendation> {
                // Reads fields in exactly the order writeToParcel wrote them; the !! calls throw
                // if a non-null string field arrives as null, and only the creation date may be
                // null.
                override fun createFromParcel(source: Parcel): Recommendation = Recommendation(
                    manga_id = source.readLong(),
                    manga_name = source.readString()!!,
                    manga_cover_image_url = source.readString()!!,

                    recommended_manga_id = source.readLong(),
                    recommended_manga_name = source.readString()!!,
                    recommended_manga_cover_image_url = source.readString()!!,

                    user_id = source.readLong(),
                    user_full_name = source.readString()!!,
                    user_image_url = source.readString()!!,

                    manga_recommendation_id = source.readLong(),
                    recommendation_comments = source.readString()!!,
                    recommendation_created_at = source.readString()
                )

                override fun newArray(size: Int): Array<Recommendation?> = arrayOfNulls(size)
            }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(manga_id)
        writeString(manga_name)
        writeString(manga_cover_image_url)

        writeLong(recommended_manga_id)
        writeString(recommended_manga_name)
        writeString(recommended_manga_cover_image_url)

        writeLong(user_id)
        writeString(user_full_name)
        writeString(user_image_url)

        writeLong(manga_recommendation_id)
        writeString(recommendation_comments)
        writeString(recommendation_created_at)
    }
}
