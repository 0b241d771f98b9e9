/*
 * Supplies fixed parameter names for limit, offset and ordering, plus manga and chapter parent and
 * comment id keys; idKeys returns commentIdKeys.
 */
package app.ui.comment

class QueryKeys {

    companion object {
         fun getLimitKey()
                = "_limit"

         fun getOffsetKey()
                = "_offset"

         fun getOrderByKey()
                = "_order_by"

         val parentIdKeys = listOf(
                "manga_id",
                "chapter_id")

         val idKeys get() = commentIdKeys

         val commentIdKeys = listOf(
                "manga_comment_id",
                "chapter_comment_id")
    }
}
