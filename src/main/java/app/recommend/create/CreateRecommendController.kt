/*
 * Screen where the user picks a manga, picks a recommended manga and writes a comment, then saves
 * the recommendation. Both covers open SearchActivity with request code 13689 and a manga_type
 * flag; onActivityResult reads that flag back to decide which slot the result fills. Choices and
 * comment live on presenter.recommendation, so onViewCreated can restore them on a new view.
 * Saving validates the input, swaps the save menu item for a progress view and calls
 * createRecommendation on the IO scheduler.
 */
package app.recommend.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.ui.base.controller.BaseController
import app.databinding.CreateRecommendsControllerBinding
import app.util.hideKeyboard
import app.util.setImageTint
import app.util.themeColor
import app.util.toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jakewharton.rxbinding.view.clicks
import com.cyvilix.client.R
import com.cyvilix.client.model.recommend.Recommendation
import com.cyvilix.client.ui.search.SearchActivity
import com.cyvilix.client.widget.slayer.SlayerImage
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CreateRecommendController(bundle: Bundle? = null) : BaseController<CreateRecommendsControllerBinding, CreateRecommendPresenter>(bundle) {

    init
    {
        // Needed so onCreateOptionsMenu adds the save action.
        setHasOptionsMenu(true)
    }

    /**
     * Read by onPrepareOptionsMenu to show the progress view in place of the save item.
     */
    var saving = false

    /**
     * Inflated once on first use and reused on each menu refresh.
     */
    private val progressView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.menu_progress, null)
    }

    override fun createPresenter() = CreateRecommendPresenter()

    /**
     * Only copies the typed comment into the presenter's recommendation; nothing is written to
     * outState.
     */
    override fun onSaveInstanceState(outState: Bundle)
    {
        val comment = binding.commentEditText.text.toString()
        presenter.recommendation.recommendation_comments = comment
    }

    override fun onViewCreated(view: View)
    {
        super.onViewCreated(view)
        binding.shuffleImage.setImageTint(R.drawable.ic_shuffle_grey_600_24dp,
                view.context.themeColor(R.attr.icon_color))
        // manga_type true marks the first slot; the flag returns with the result.
        binding.seriesImage.clicks().subscribeWithController {
            // Ignores taps while no activity is attached.
            val activity = activity ?: return@subscribeWithController
            val intent = Intent(activity, SearchActivity::class.java)
                .putExtra("SEARCH_RESULT", true)
                .putExtra("manga_type", true)
            startActivityForResult(intent, 13689)
        }

        binding.seriesImageRecommended.clicks().subscribeWithController {
            val activity = activity ?: return@subscribeWithController
            val intent = Intent(activity, SearchActivity::class.java)
                .putExtra("SEARCH_RESULT", true)
                .putExtra("manga_type", false)
            startActivityForResult(intent, 13689)
        }
        val recommendation = presenter.recommendation
        // When the recommendation equals Recommendation.empty(), the view keeps its layout
        // defaults.
        if(recommendation != Recommendation.empty()) {
            binding.commentEditText.setText(recommendation.recommendation_comments)
            // Covers with empty URLs are not loaded.
            if(recommendation.manga_cover_image_url.isNotEmpty()) {
                loadCover(recommendation.manga_cover_image_url, binding.seriesImage)
            }
            if(recommendation.recommended_manga_cover_image_url.isNotEmpty()) {
                loadCover(recommendation.recommended_manga_cover_image_url, binding.seriesImageRecommended)
            }
        }
    }


    override fun handleBack(): Boolean
    {
        activity?.hideKeyboard()
        return super.handleBack()
    }

    override fun getTitle(): String? {
        // Null while resources are unavailable.
        return resources?.getString(R.string.label_create_recommendation)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    {
        inflater.inflate(R.menu.create_recommends, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        if(item.itemId == R.id.action_save) {
            activity?.hideKeyboard()
            val comment = binding.commentEditText.text.toString().trim()
            presenter.recommendation.recommendation_comments = comment
            // Example: a trimmed comment of 19 characters, or of 301, fails and shows the toast;
            // both ids must be 0 or greater.
            if (presenter.recommendation.manga_id >= 0 && presenter.recommendation.recommended_manga_id >= 0
                    && comment.isNotBlank() && comment.length >= 20
                    && comment.length <= 300) {
                saving = true
                // Triggers onPrepareOptionsMenu, which now sees saving as true.
                activity?.invalidateOptionsMenu()
                with(presenter) {
                    // Only the latest save subscription is kept in the presenter's set.
                    saveSubscription?.let { subscriptions.remove(it) }
                    saveSubscription = recommendationService.value.createRecommendation(recommendation.manga_id,
                            recommendation.recommended_manga_id, recommendation.recommendation_comments)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeFirst(RecommendSuccessHandler, RecommendErrorHandler)
                }
            } else {
                activity?.toast(R.string.prompt_check_empty)
            }
        }
        // Returns false even after handling save.
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_save).actionView = if (saving) progressView else null
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = CreateRecommendsControllerBinding.inflate(inflater)
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, cancelled results and null data are ignored.
        if(requestCode == 13689 && data != null && resultCode == Activity.RESULT_OK)
        {
            // Throws if the result has no extras; a missing manga_id reads as 0.
            val id = data.extras!!.getLong("manga_id")
            val title = data.extras!!.getString("manga_title") ?: ""
            val imageUrl = data.extras!!.getString("manga_image") ?: ""
            // true fills the first slot; false or a missing flag fills the recommended slot.
            if(data.extras!!.getBoolean("manga_type"))
            {
                presenter.recommendation.manga_id = id
                presenter.recommendation.manga_name = title
                presenter.recommendation.manga_cover_image_url = imageUrl
                loadCover(imageUrl, binding.seriesImage)
            } else
            {
                presenter.recommendation.recommended_manga_id = id
                presenter.recommendation.recommended_manga_name = title
                presenter.recommendation.recommended_manga_cover_image_url = imageUrl
                loadCover(imageUrl, binding.seriesImageRecommended)
            }
        }
    }
    private fun loadCover(imageUrl: String, image: SlayerImage)
    {
        // Clears any previous image or pending load first, so an empty URL leaves the view blank.
        Glide.with(image.context).clear(image)
        if(imageUrl.isNotEmpty()) {
            imageUrl.run {
                // Caches the original downloaded data and shows transparent on load failure.
                Glide.with(image.context).asBitmap().load(this).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop()
                        .error(android.R.color.transparent).into(image)
            }
        }

    }

    /**
     * Refresh does nothing on this screen.
     */
    override fun onRefreshed() {}

}
