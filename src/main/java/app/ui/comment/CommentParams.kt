package app.ui.comment

import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The keys of a comment page request, as QueryKeys names them.
 */
object CommentParams {
    val PAGE_OFFSET = QueryKeys.getOffsetKey()
    val PAGE_LIMIT = QueryKeys.getLimitKey()
    val ORDER_BY = QueryKeys.getOrderByKey()
    val PARENT_IDS = QueryKeys.parentIdKeys
}

inline fun <reified T : Any> injectType(): T = Injekt.get()
