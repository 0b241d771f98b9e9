/*
 * Holds a fixed download URL string and returns it unchanged.
 */
package app.update.check

import app.update.notify.DownloadLink

class DirectDownloadLink(private val downloadLink: String) : DownloadLink {
    override fun getLink(): String {
        return downloadLink
    }
}
