package app.recommend2

import com.cyvilix.client.R
import okhttp3.ResponseBody
import v.a0.z_2

/**
 * The response body is ignored; only the UI state is reset and the user notified.
 */
object RecommendSuccessHandler: Function2<CreateRecommendController, ResponseBody, Unit> by fun(view: CreateRecommendController, result: ResponseBody) {
  view.saving = false
  view.activity?.invalidateOptionsMenu()
  view.activity?.let { z_2.a(it, R.string.text_request_success, 0, 2) }
  view.q.k()
}
