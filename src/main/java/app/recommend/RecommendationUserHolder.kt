package app.recommend

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.cyvilix.client.R
import com.cyvilix.client.model.recommend.Recommendation
import com.cyvilix.client.widget.slayer.SingleLineTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Holder that binds the [RecommendItem] containing recommendation items.
 *
 * @param view The view used by the items.
 * @param adapter The adapter containing this holder.
 * @constructor creates a new mangaRecommend holder.
 */
class RecommendationUserHolder(private val view: View, adapter: RecommendationAdapter) :
    RecommendHolder(view, adapter) {



    /**
     * Binds the given recommendation to this holder.
     *
     * @param mangaRecommend the recommendation to show.
     */
    override fun bindRecommendation(mangaRecommend: Recommendation) {

        val userImage : AppCompatImageView = itemView.findViewById(R.id.recommendationAuthorAvatar)
        // This runs before the URL check, so it happens on every bind, even when user_image_url is
        // empty.
        Glide.with(itemView.context).clear(userImage!!)
        // An empty avatar URL skips the load chain.
        if (mangaRecommend.user_image_url.isNotEmpty()) {
            Glide.with(itemView.context)
                    .load(mangaRecommend.user_image_url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .circleCrop()
                    .into(userImage!!)
        }

        val userName : SingleLineTextView = itemView.findViewById(R.id.userFullName)
        userName.text = mangaRecommend.user_full_name

        val recommendationDate : SingleLineTextView = itemView.findViewById(R.id.recommendationDate)
        // A null creation time shows "---" and get_recommendation_date is not called.
        recommendationDate.text = if (mangaRecommend.recommendation_created_at != null) mangaRecommend.get_recommendation_date() else "---"

        val recommendationComment : AppCompatTextView = itemView.findViewById(R.id.recommendationComment)
        // This holder attaches no click listeners, so none of its views report clicks to the
        // adapter.
        recommendationComment!!.text = mangaRecommend.recommendation_comments
    }
}
