/*
 * Loads manga or chapter comments, depending on mangaMode. It writes an offset into the shared
 * request parameters and calls the matching API on the IO scheduler. Results are delivered on the
 * main thread, where onPageResponse advances the page.
 */
package app.ui.comment

import com.github.salomonbrys.kotson.set
import com.google.gson.JsonObject
import com.cyvilix.client.api.endpoint.ISocialChapter
import com.cyvilix.client.api.endpoint.ISocialManga
import com.cyvilix.client.model.comment.CommentImpl
import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class CommentPagerImpl(
        val mangaMode: Boolean,
        var baseParams: JsonObject,
        val mangaCommentApi: ISocialManga,
        val chapterCommentApi: ISocialChapter
) : CommentPager() {
    override fun createRequest(): Observable<ContainerV2<DataV2<List<CommentImpl>>>> {
        // The offset is fixed when the request is built, not when it is subscribed: page 1 gives 0
        // and page 3 gives 60. baseParams is changed in place, so it keeps the last offset
        // written.
        val offsetNum = 30 * (page - 1)

        baseParams["_offset"] = offsetNum

        return (if (mangaMode) mangaCommentApi.getMangaComments(baseParams.toString())
        else chapterCommentApi.getChapterComments(baseParams.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { onPageResponse(it) }
    }
}
