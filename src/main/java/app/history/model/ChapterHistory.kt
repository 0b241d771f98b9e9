/*
 * Contract for one chapter's reading record, serializable, where only the last-read time is
 * writable.
 */
package app.history.model

import java.io.Serializable

interface ChapterHistory : Serializable {

    fun getId(): Long?

    fun getChapter_id() : Long

    fun getLastRead(): Long

    fun setLastRead(last_read: Long)

    fun getTimeRead(): Long

    companion object
}
