/*
 * Supplies the URL from which an update can be downloaded.
 */
package app.update.notify

interface DownloadLink {
    fun getLink(): String
}
