/*
 * Supplies StorIO's default put for mangas: the update keyed by manga_id runs first and, if it
 * changes no row, the insert follows. Both use the 36 column values built by mapToContentValues.
 * The column-to-property pairs mirror those in MangaGetResolver.
 */
package app.db.mapping

import android.content.ContentValues
import app.history.model.MangaInfo
import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver
import com.pushtorefresh.storio.sqlite.queries.InsertQuery
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery
import com.pushtorefresh.storio.internal.Checks

class MangaPutResolver : DefaultPutResolver<MangaInfo>() {
  override fun mapToInsertQuery(obj: MangaInfo): InsertQuery {
    // Fails on an empty table name
    Checks.checkNotEmpty("mangas", "Table name is null or empty")
    // The insert holds no values here; the new row comes entirely from mapToContentValues.
    return InsertQuery.builder().table("mangas").build()
  }

  override fun mapToUpdateQuery(obj: MangaInfo): UpdateQuery {
    Checks.checkNotEmpty("mangas", "Table name is null or empty")
    // A manga_id shared by several rows updates all of them; when none match, the put falls
    // through to the insert.
    return UpdateQuery.builder().table("mangas").where("manga_id = ?").whereArgs(obj.manga_id).build()
  }

  override fun mapToContentValues(obj: MangaInfo): ContentValues {
    // The number passed in sets only the map's starting size; the map still holds every value put
    // below.
    return ContentValues(34).apply {
      put("source", obj.source)
      put("url", obj.url)
      put("title", obj.title)
      put("status", obj.status)
      put("thumbnail_url", obj.thumbnail_url)
      // favorite and initialized go in as booleans; MangaGetResolver reads each back as true only
      // for a stored 1.
      put("favorite", obj.isFavorite)
      put("last_update", obj.dateAdded)
      put("initialized", obj.initialized)
      put("viewer", obj.unreadCount)
      put("chapter_flags", obj.displayFlags)
      put("manga_id",  obj.manga_id)
      put("manga_theater",  obj.manga_theater)
      put("manga_genres",  obj.manga_genres)
      put("manga_status",  obj.manga_status)
      put("manga_rank",  obj.manga_rank)
      put("manga_updated_at",  obj.manga_updated_at)
      put("manga_rating",  obj.manga_rating)
      put("manga_rating_user_count",  obj.manga_rating_user_count)
      put("manga_published",  obj.manga_published)
      put("manga_featured",  obj.manga_featured)
      put("manga_age_rating",  obj.manga_age_rating)
      put("manga_release_date",  obj.manga_release_date)
      put("manga_description",  obj.manga_description)
      put("manga_cover_image",  obj.manga_cover_image)
      put("manga_genre_ids",  obj.manga_genre_ids)
      put("manga_theater_id",  obj.manga_theater_id)
      put("manga_folder_name",  obj.manga_folder_name)
      put("manga_rating_by_user",  obj.manga_rating_by_user)
      put("manga_rated_by_user",  obj.manga_rated_by_user)
      put("manga_favorite_by_user",  obj.manga_favorite_by_user)
      put("manga_plan_to_watch_by_user",  obj.manga_plan_to_watch_by_user)
      put("manga_watched_by_user",  obj.manga_watched_by_user)
      put("manga_watching_by_user",  obj.manga_watching_by_user)
      put("manga_dropped_by_user",  obj.manga_dropped_by_user)
      put("manga_allow_comment",  obj.allow_comment)
      // kun_manga_id may be null, which stores NULL in kunaiu_manga_id; MangaGetResolver then
      // reads it back as null rather than 0.
      put("kunaiu_manga_id",  obj.kun_manga_id)
    }
  }
}
