package app.recommend2

import app.api.ApiClient
import com.cyvilix.client.api.endpoint.IRecommendation

/**
 * Passed to lazy() in RecommendPresenter, so it runs once per presenter, on first use.
 */
object RecommendationServiceFactory: Function0<IRecommendation> by fun(): IRecommendation {
  return (k0.a.a.a.a.a(ApiClientTypeReference().type) as ApiClient).createService(IRecommendation::class.java)
}
