package app.history.model

/**
 * Has no equals override, so instances compare by identity; only lastRead has a setter here.
 */
class ChapterHistoryImpl : ChapterHistory {

    private var historyId: Long? = null
    private var chapterId: Long = 0
    private var lastRead: Long = 0
    private var timeRead: Long = 0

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
