/*
 * Results are either an available release carrying a download link or no update.
 */
package app.update.notify

abstract class UpdateResult {

    open class Available<out T: DownloadLink>(val release: T) : UpdateResult()

    open class NoUpdate : UpdateResult()

}
