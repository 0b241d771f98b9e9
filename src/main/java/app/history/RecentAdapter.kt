/*
 * Adapter for history rows that takes one controller and uses it as all three click listeners,
 * which the row holders call with a row's adapter position.
 */
package app.history

import eu.davidea.flexibleadapter.FlexibleAdapter

class RecentAdapter(controller: RecentlyReadController) :
  FlexibleAdapter<RecentItem>(null, controller, true) {

  val continueListener: ContinueListener = controller

  val removeListener: RemoveListener = controller

  val mangaListener: MangaClickListener = controller

  interface ContinueListener {
    fun continueReading(position: Int)
  }

  interface MangaClickListener {
    fun openManga(position: Int)
  }

  interface RemoveListener {
    fun removeItem(position: Int)
  }
}
