/*
 * Describes a comment or reply on a manga or chapter: author, text, counters, the current user's
 * reaction flags and a date accessor.
 */
package com.cyvilix.client.model.comment

import com.cyvilix.client.model.contract.ConditionType

interface Comment {

    var manga_id: Long

    var chapter_id: Long

    var comment_id: Long

    var comment_reply_id: Long

    var user_id: Long

    var user_image_url: String

    var user_full_name: String

    var comment_at: String

    var comment_at_format: String

    /**
     * A String flag annotated with ConditionType, like the user_has_* flags, not a Boolean.
     */
    @ConditionType
    var spoiler: String

    var comment_text: String

    var flaged_count: Int

    var likes_count: Int

    var dislikes_count: Int

    var replies_count: Int

    var user_has_liked: String

    var user_has_disliked: String

    var user_has_flaged: String

    /**
     * Returns the comment time in display form.
     */
    fun get_comment_date(): String


}
