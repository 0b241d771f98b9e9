package app.track.search.adapter

/**
 * Declares no members; referencing it yields only the singleton instance.
 */
object SearchDialogHolder

/**
 * The payload that tells a row only to drop its check mark.
 */
typealias UncheckPayload = SearchDialogHolder
