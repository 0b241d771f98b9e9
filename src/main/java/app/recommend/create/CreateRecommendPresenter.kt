/*
 * Holds the recommendation being created and keeps it across state saves under one bundle key,
 * with the recommendation service built lazily on first use.
 */
package app.recommend.create

import android.os.Bundle
import app.base.presenter.BasePresenter
import app.logging.AnalyticsLogger
import com.cyvilix.client.api.endpoint.IRecommendation
import com.cyvilix.client.model.recommend.Recommendation
import rx.Subscription
import uy.kohesive.injekt.Injekt

class CreateRecommendPresenter(
  val analytics: AnalyticsLogger = Injekt.getInstance<Any>(AnalyticsLoggerType().type) as AnalyticsLogger
) : BasePresenter<CreateRecommendController>() {

  var saveSubscription: Subscription? = null

  val recommendationService: Lazy<IRecommendation> = lazy(RecommendationServiceFactory)

  var recommendation = Recommendation.empty()

  override fun restoreState(savedState: Bundle?) {
    super.restoreState(savedState)
    // Without a saved bundle the current recommendation is kept, and a bundle lacking the key
    // falls back to an empty one.
    if (savedState != null) {
      recommendation =
        savedState.getParcelable<Recommendation>("recommendsModel")
          ?: Recommendation.empty()
    }
  }

  override fun onSaveState(state: Bundle) {
    state.putParcelable("recommendsModel", recommendation)
    super.onSaveState(state)
  }
}
