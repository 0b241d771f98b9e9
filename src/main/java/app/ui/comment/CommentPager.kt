/*
 * Keeps paging state for a comment list and publishes each loaded page, tagged with its page
 * number, through a relay. A subclass builds the request, and each response must reach
 * onPageResponse. That method advances page, updates hasNextPage and emits to subscribers of
 * results().
 */
package app.ui.comment

import com.jakewharton.rxrelay.PublishRelay
import com.cyvilix.client.App
import com.cyvilix.client.model.comment.CommentImpl
import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import rx.Observable

abstract class CommentPager(startPage: Int = 1) {
    var page: Int = startPage
    var hasNextPage: Boolean = true
    val pageRelay: PublishRelay<Pair<Int, List<CommentImpl>>> = PublishRelay.create()

    fun results(): Observable<Pair<Int, List<CommentImpl>>> = pageRelay

    fun requestNext() = createRequest()

    abstract fun createRequest(): Observable<ContainerV2<DataV2<List<CommentImpl>>>>

    fun onPageResponse(result: ContainerV2<DataV2<List<CommentImpl>>>?) {
        // Post-increment yields the number of the page just loaded. Only a full page of 30 keeps
        // hasNextPage true. A null result emits an empty list, and comments containing any blocked
        // word are dropped.
        val newPage = page++
        hasNextPage = result?.response?.data?.size ?: 0 == 30

        if (result == null) pageRelay.call(Pair(newPage, emptyList()))
        else pageRelay.call(Pair(
                newPage,
                result.response!!.data!!.filter { comment ->
                    App.blockedWords.any { comment.comment_text.contains(it) }.not()
                }
        ))
    }
}
