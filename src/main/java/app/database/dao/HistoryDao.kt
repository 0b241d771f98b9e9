package app.database.dao

/**
 * The history queries of manga.db; the history table has its type mapping in MangaDatabase.
 */
interface HistoryDao
