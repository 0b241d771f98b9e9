/*
 * Gson-mapped Comment that serves manga and chapter comments and their replies alike:
 * SerializedName alternates let one field read manga_comment_id or chapter_comment_id,
 * comment_text or reply_text, and so on.
 */
package com.cyvilix.client.model.comment

import app.async.DateFormatter
import com.google.gson.annotations.SerializedName
import com.cyvilix.client.model.contract.ConditionType

class CommentImpl() : Comment {


    override var manga_id: Long = 0

    override var chapter_id: Long = 0

    /**
     * Gson accepts the primary name or the alternate; if the JSON has both, the last one read
     * wins.
     */
    @SerializedName("manga_comment_id", alternate = ["chapter_comment_id"])
    override var comment_id: Long = 0

    @SerializedName("manga_comment_reply_id", alternate = ["chapter_comment_reply_id"])
    override var comment_reply_id: Long = 0

    override var user_id: Long = 0

    /**
     * lateinit: reading it before Gson or code assigns it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var user_image_url: String

    override lateinit var user_full_name: String

    @SerializedName("comment_at", alternate = ["reply_at"])
    override lateinit var comment_at: String

    override lateinit var comment_at_format: String

    /**
     * Stays "No" when the JSON omits the field.
     */
    @ConditionType
    override var spoiler: String = "No"

    @SerializedName("comment_text", alternate = ["reply_text"])
    override var comment_text: String = ""

    override var flaged_count: Int = 0

    override var likes_count: Int = 0

    override var dislikes_count: Int = 0

    override var replies_count: Int = 0

    @ConditionType
    override var user_has_liked: String = "No"

    @ConditionType
    override var user_has_disliked: String = "No"

    @ConditionType
    override var user_has_flaged: String = "No"

    /**
     * Passes the raw comment_at to DateFormatter, so it throws if comment_at was never set.
     */
    override fun get_comment_date(): String {
        return DateFormatter.format(comment_at)
    }

}
