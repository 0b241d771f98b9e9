/*
 * A function value that hands a list error to onErrorManagementMyList.
 */
package app.manga.addtolist

object MyListErrorReference : (SeriesInfoController, Throwable) -> Unit {
    override fun invoke(controller: SeriesInfoController, error: Throwable) {
        controller.onErrorManagementMyList(error)
    }
}
