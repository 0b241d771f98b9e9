package app.recommend.create

import app.api.ApiClient
import com.cyvilix.client.api.endpoint.IRecommendation
import uy.kohesive.injekt.Injekt

/**
 * Passed to lazy() in CreateRecommendPresenter, so it runs once per presenter, on first use.
 */
object RecommendationServiceFactory: Function0<IRecommendation> by fun(): IRecommendation {
  return (Injekt.getInstance<Any>(ApiClientType().type) as ApiClient).createService(IRecommendation::class.java)
}
