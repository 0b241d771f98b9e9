/*
 * Turns one row of a mangas query into a MangaImpl by copying each column into the property beside
 * it; StorIO calls mapFromCursor once per row. Text columns arrive as strings, or as null where
 * the column is NULL, while numeric columns read NULL as 0. The class is open, so a subclass can
 * override the mapping.
 */
package app.db.mapping

import android.database.Cursor
import app.history.model.MangaImpl
import app.history.model.MangaInfo
import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver

open class MangaGetResolver : DefaultGetResolver<MangaInfo>() {
    override fun mapFromCursor(cursor: Cursor): MangaInfo {
        // getColumnIndex gives -1 for any column the query did not select, so every query read
        // through this resolver must include all of these columns, kunaiu_manga_id among them.
        return MangaImpl().apply {
            source = cursor.getLong(cursor.getColumnIndex("source"))
            url = cursor.getString(cursor.getColumnIndex("url"))
            title = cursor.getString(cursor.getColumnIndex("title"))
            status = cursor.getInt(cursor.getColumnIndex("status"))
            thumbnail_url = cursor.getString(cursor.getColumnIndex("thumbnail_url"))
            // The favorite and initialized flags become true only when they hold 1; 0, other
            // numbers and NULL give false.
            isFavorite = cursor.getInt(cursor.getColumnIndex("favorite")) == 1
            // Column and property names differ in places, such as last_update into dateAdded,
            // viewer into unreadCount and chapter_flags into displayFlags; MangaPutResolver writes
            // these same pairs back.
            dateAdded = cursor.getLong(cursor.getColumnIndex("last_update"))
            initialized = cursor.getInt(cursor.getColumnIndex("initialized")) == 1
            unreadCount = cursor.getInt(cursor.getColumnIndex("viewer"))
            displayFlags = cursor.getInt(cursor.getColumnIndex("chapter_flags"))
            manga_id = cursor.getLong(cursor.getColumnIndex("manga_id"))
            manga_theater = cursor.getString(cursor.getColumnIndex("manga_theater"))
            manga_genres = cursor.getString(cursor.getColumnIndex("manga_genres"))
            manga_status = cursor.getString(cursor.getColumnIndex("manga_status"))
            manga_rank = cursor.getString(cursor.getColumnIndex("manga_rank"))
            manga_updated_at = cursor.getString(cursor.getColumnIndex("manga_updated_at"))
            manga_rating = cursor.getString(cursor.getColumnIndex("manga_rating"))
            manga_rating_user_count = cursor.getString(cursor.getColumnIndex("manga_rating_user_count"))
            manga_published = cursor.getString(cursor.getColumnIndex("manga_published"))
            manga_featured = cursor.getString(cursor.getColumnIndex("manga_featured"))
            manga_age_rating = cursor.getString(cursor.getColumnIndex("manga_age_rating"))
            manga_release_date = cursor.getString(cursor.getColumnIndex("manga_release_date"))
            manga_description = cursor.getString(cursor.getColumnIndex("manga_description"))
            manga_cover_image = cursor.getString(cursor.getColumnIndex("manga_cover_image"))
            manga_genre_ids = cursor.getString(cursor.getColumnIndex("manga_genre_ids"))
            manga_theater_id = cursor.getString(cursor.getColumnIndex("manga_theater_id"))
            manga_folder_name = cursor.getString(cursor.getColumnIndex("manga_folder_name"))
            manga_rating_by_user = cursor.getString(cursor.getColumnIndex("manga_rating_by_user"))
            manga_rated_by_user = cursor.getString(cursor.getColumnIndex("manga_rated_by_user"))
            manga_favorite_by_user = cursor.getString(cursor.getColumnIndex("manga_favorite_by_user"))
            manga_plan_to_watch_by_user = cursor.getString(cursor.getColumnIndex("manga_plan_to_watch_by_user"))
            manga_watched_by_user = cursor.getString(cursor.getColumnIndex("manga_watched_by_user"))
            manga_watching_by_user = cursor.getString(cursor.getColumnIndex("manga_watching_by_user"))
            manga_dropped_by_user = cursor.getString(cursor.getColumnIndex("manga_dropped_by_user"))
            // The manga_allow_comment column fills allow_comment, which drops the prefix that the
            // other manga_ columns keep in their property names.
            allow_comment = cursor.getString(cursor.getColumnIndex("manga_allow_comment"))
            // Unlike the other numeric columns, this one keeps NULL apart from 0: takeUnless turns
            // the index into null when the value is NULL, getLong runs only otherwise, and so
            // kun_manga_id is null for a NULL column.
            kun_manga_id = cursor.getColumnIndex("kunaiu_manga_id").takeUnless { cursor.isNull(it) }?.let { cursor.getLong(it) }
        }
    }
}
