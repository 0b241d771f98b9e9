package app.recommend2

import app.api.ApiClient
import com.cyvilix.client.api.endpoint.IRecommendation
import uy.kohesive.injekt.Injekt

/**
 * Passed to lazy() in RecommendPresenter, so it runs once per presenter, on first use.
 */
object RecommendationServiceFactory: Function0<IRecommendation> by fun(): IRecommendation {
  return (Injekt.getInstance<Any>(ServiceProvider().type) as ApiClient).createService(IRecommendation::class.java)
}
