/*
 * Handles a failed recommendation save by logging the error to Timber and analytics, clearing the
 * controller's saving flag, refreshing the options menu and showing an error toast.
 */
package app.recommend.create

import app.logging.AnalyticsLogger
import com.cyvilix.client.R
import app.util.toast
import timber.log.Timber

object RecommendErrorHandler: Function2<CreateRecommendController, Throwable, Unit> by fun(view: CreateRecommendController, error: Throwable) {
  Timber.e(error)
  val analyticsLogger: AnalyticsLogger = view.presenter.analytics
  analyticsLogger.logMessage("addRecommendition", error.localizedMessage)
  /**
   * Same reset as on success, so the user can retry.
   */
  view.saving = false
  view.activity?.invalidateOptionsMenu()
  /**
   * The toast is skipped if the controller has no activity.
   */
  view.activity?.let { it.toast(R.string.text_request_error) }
}
