/*
 * Update result that carries a direct download link as its release.
 */
package app.update.check

import app.update.notify.UpdateResult

class DownloadAvailable(release: DirectDownloadLink) : UpdateResult.Available<DirectDownloadLink>(release)
