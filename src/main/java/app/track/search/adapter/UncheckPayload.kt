package app.track.search.adapter

/**
 * The payload that tells a row only to drop its check mark.
 */
object UncheckPayload
