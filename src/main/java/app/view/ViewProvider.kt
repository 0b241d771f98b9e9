/*
 * Contract for an object that supplies a View when asked.
 */
package app.view

import android.view.View

interface ViewProvider {
    fun getView(): View
}
