/*
 * After a successful save, clears the saving flag, refreshes the menu, shows a success toast and
 * pops the screen; the response body goes unused.
 */
package app.recommend.create

import com.cyvilix.client.R
import okhttp3.ResponseBody
import app.util.toast

object RecommendSuccessHandler: Function2<CreateRecommendController, ResponseBody, Unit> by fun(view: CreateRecommendController, result: ResponseBody) {
  view.saving = false
  view.activity?.invalidateOptionsMenu()
  view.activity?.let { it.toast(R.string.text_request_success) }
  view.router.popCurrentController()
}
