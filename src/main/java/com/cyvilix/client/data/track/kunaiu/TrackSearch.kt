package com.cyvilix.client.data.track.kunaiu

import com.cyvilix.client.model.MangaPagingItem

/**
 * A tracker search result with how close its name is to the searched title, from 0 to 1 (the same
 * name, case aside).
 */
class TrackSearchMatch(val item: MangaPagingItem, val similarity: Double)

class TrackSearchResults(val success: Boolean, val results: List<TrackSearchMatch>)

/**
 * Searches the tracker for [title]: the first page of its filter search, each result scored against
 * the title.
 */
suspend fun KunaiuApi.searchManga(title: String): TrackSearchResults {
    val items = search(title, 1, "filter").data.data
    return TrackSearchResults(true, items.map { TrackSearchMatch(it, similarity(title, it.manga_name)) })
}

/**
 * One less the edit distance between the two names over the longer one's length.
 */
fun similarity(a: String, b: String): Double {
    val x = a.trim().lowercase()
    val y = b.trim().lowercase()
    if (x.isEmpty() && y.isEmpty()) return 1.0
    var previous = IntArray(y.length + 1) { it }
    for (i in 1..x.length) {
        val current = IntArray(y.length + 1)
        current[0] = i
        for (j in 1..y.length) {
            val cost = if (x[i - 1] == y[j - 1]) 0 else 1
            current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + cost)
        }
        previous = current
    }
    return 1.0 - previous[y.length].toDouble() / maxOf(x.length, y.length)
}
