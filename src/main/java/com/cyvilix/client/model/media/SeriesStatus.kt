/*
 * Groups five integer counts of anime, one per list category.
 */
package com.cyvilix.client.model.media

data class SeriesStatus (
    val animes_favorites: Int,
    val animes_watching: Int,
    val animes_plan_to_watch: Int,
    val animes_watched: Int,
    val anime_dropped: Int
)
