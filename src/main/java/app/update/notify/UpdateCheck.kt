/*
 * Base for update checks; check suspends and yields an update result.
 */
package app.update.notify

abstract class UpdateCheck {

    abstract suspend fun check(): UpdateResult

}
