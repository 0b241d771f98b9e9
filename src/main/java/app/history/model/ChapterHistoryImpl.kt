/*
 * Mutable record behind ChapterHistory: module-internal fields hold the values, each getter
 * returns its field, and only lastRead can be changed through the interface.
 */
package app.history.model

/**
 * Has no equals override, so instances compare by identity.
 */
class ChapterHistoryImpl : ChapterHistory {

    /**
     * Starts null, and getId returns it unchanged.
     */
    internal var historyId: Long? = null
    internal var chapterId: Long = 0
    internal var lastRead: Long = 0
    internal var timeRead: Long = 0

    override fun getId(): Long? {
        return historyId
    }

    override fun getChapter_id(): Long {
        return chapterId
    }

    override fun getLastRead(): Long {
        return lastRead
    }

    override fun getTimeRead(): Long {
        return timeRead
    }

    override fun setLastRead(last_read: Long) {
        lastRead = last_read
    }
}
