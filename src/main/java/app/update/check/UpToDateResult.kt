/*
 * Update result reporting that no update should be offered.
 */
package app.update.check

import app.update.notify.UpdateResult

class UpToDateResult : UpdateResult.NoUpdate()
