package app.track.search.adapter

/**
 * Declares no members; referencing it yields only the singleton instance.
 */
object SearchDialogHolder
