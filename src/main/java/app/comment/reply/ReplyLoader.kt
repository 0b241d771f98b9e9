/*
 * Fetches one page of replies for a comment, choosing the manga or chapter social endpoint by
 * isMangaComment. Each request writes the page offset into payload and sends it as a JSON string.
 * It runs on the IO scheduler and hands each response to onPageResponse on the main thread.
 */
package app.comment.reply

import app.api.ApiClient
import app.ui.comment.CommentPager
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
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference

class ReplyLoader(val isMangaComment: Boolean, val payload: JsonObject) : CommentPager() {

    override fun createRequest(): Observable<ContainerV2<DataV2<List<CommentImpl>>>> {

        return page.let {
            when (isMangaComment) {
                true -> Injekt.getInstance<ApiClient>(ApiClientType().type).createService(ISocialManga::class.java)
                        .getMangaCommentReplies(payload
                                .apply {
                                    // Pages hold 30 replies and start at 1, so page 1 sends offset
                                    // 0 and page 3 sends 60.
                                    this["_offset"] = 30 * (it - 1)
                                }.toString())
                false -> Injekt.getInstance<ApiClient>(ApiClientType().type).createService(ISocialChapter::class.java)
                        .getChapterCommentReplies(payload
                                .apply {
                                    this["_offset"] = 30 * (it - 1)
                                }.toString())
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { onPageResponse(it) }
    }

    /**
     * Captures the full generic type so Injekt can look up the ApiClient binding.
     */
    class ApiClientType : FullTypeReference<ApiClient>()

}
