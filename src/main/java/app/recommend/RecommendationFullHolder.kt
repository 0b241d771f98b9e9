/*
 * Binds one recommendation into a full row that shows the source and recommended covers and
 * titles, the comment, the author and the creation date. Covers are loaded through Glide. The
 * click listeners are attached once in init and do not keep the bound data. At click time they
 * read the item at the holder's adapter position and pass it to the adapter's listeners, which
 * RecommendationAdapter takes from its controller.
 */
package app.recommend

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.cyvilix.client.R
import com.cyvilix.client.model.recommend.Recommendation
import com.cyvilix.client.widget.slayer.SingleLineTextView
import com.cyvilix.client.widget.slayer.SlayerImage
import app.util.setImageTint
import app.util.themeColor
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Holder that binds the [RecommendItem] containing recommendation items.
 *
 * @param view The view used by the items.
 * @param adapter The adapter containing this holder.
 * @constructor creates a new recommendation holder.
 */
class RecommendationFullHolder(private val view: View, private val adapter: RecommendationAdapter) :
        RecommendHolder(view, adapter) {

    /**
     * Both covers in the row go through this method, so a change here affects the source and
     * recommended images alike.
     */
    fun loadCover(cover_url: String, coverImage: SlayerImage) {
        // The image is cleared before the URL is checked, so this step runs on every bind,
        // even with an empty URL.
        Glide.with(itemView.context).clear(
            coverImage)
        // A blank URL skips the load and leaves the view cleared.
        if (cover_url.length > 0) {
            // DATA caches the fetched source bytes on disk. The error drawable shows a transparent
            // colour when the load fails.
            Glide.with(itemView.context)
                    .asDrawable()
                    .load(cover_url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .error(android.R.color.transparent)
                    .into(coverImage)
        }
    }

    /**
     * kind selects the action. With 0 the whole RecommendItem goes to recommendationListener. With
     * 1 the source manga_id and manga_name go to mangaListener, and with 2 the recommended manga's
     * id and name do. Any other value does nothing.
     */
    private class ClickListener(val kind: Int, private val holder: RecommendationFullHolder) : View.OnClickListener {
        override fun onClick(view: View) {
            when (kind) {
                // If getItem returns null or something other than a RecommendItem, the safe cast
                // gives null and the click is ignored.
                0 -> {
                    (holder.adapter.getItem(holder.adapterPosition) as? RecommendItem)?.also {
                        holder.adapter.recommendationListener.onRecommendationClick(it)
                    }
                }
                // This is the same lookup as kind 0, but it sends only the source manga's id and
                // name.
                1 -> {
                    (holder.adapter.getItem(holder.adapterPosition) as? RecommendItem)?.also {
                        holder.adapter.mangaListener.onMangaClick(
                                it.recommendation.manga_id, it.recommendation.manga_name)
                    }
                }
                // This sends the recommended_* fields and is bound to the second cover image.
                2 -> {
                    (holder.adapter.getItem(holder.adapterPosition) as? RecommendItem)?.also {
                        holder.adapter.mangaListener.onMangaClick(
                                it.recommendation.recommended_manga_id, it.recommendation.recommended_manga_name)
                    }
                }

            }
        }
    }


    /**
     * Listeners are set once per holder, not once per bind. The read-more text sends kind 0,
     * seriesImage sends 1 and seriesImageRecommended sends 2. Each listener must sit on the view
     * whose data it reports.
     */
    init {
        /**
         * Click listener to manage item clicks
         */
        val recommendReadMore: SingleLineTextView = itemView!!.findViewById(R.id.recommendationReadMore)
        recommendReadMore!!.setOnClickListener(ClickListener(0, this))
        val seriesImage: SlayerImage = itemView!!.findViewById(R.id.seriesImage)
        seriesImage.setOnClickListener(ClickListener(1, this))
        val recommendedImage: SlayerImage = itemView!!.findViewById(R.id.seriesImageRecommended)
        recommendedImage.setOnClickListener(ClickListener(2, this))
    }

    /**
     * Binds the given recommendation to this holder.
     *
     * @param mangaRecommend the recommendation to show.
     */
    override fun bindRecommendation(mangaRecommend: Recommendation) {
        // This is the same view that carries the kind 1 listener, so the cover shown here and the
        // id sent on a click both come from the source manga fields.
        val image: SlayerImage = itemView!!.findViewById(R.id.seriesImage)
        this.loadCover(mangaRecommend.manga_cover_image_url, image)
        val seriesTitle: SingleLineTextView = itemView!!.findViewById(R.id.seriesTitle)
        seriesTitle!!.text = mangaRecommend.manga_name

        // This view carries the kind 2 listener and shows the recommended manga's cover.
        val coverImage: SlayerImage = itemView!!.findViewById(R.id.seriesImageRecommended)
        this.loadCover(mangaRecommend.recommended_manga_cover_image_url, coverImage)

        val seriesTitleRecommended: SingleLineTextView = itemView!!.findViewById(R.id.seriesTitleRecommended)
        seriesTitleRecommended!!.text = mangaRecommend.recommended_manga_name

        val recommendationComment: AppCompatTextView = itemView!!.findViewById(R.id.recommendationComment)
        recommendationComment!!.text = mangaRecommend.recommendation_comments


        val recommendationDate: SingleLineTextView = itemView!!.findViewById(R.id.recommendationDate)
        // A null creation time shows "---". Otherwise get_recommendation_date supplies the text.
        recommendationDate.text = if (mangaRecommend.recommendation_created_at != null) mangaRecommend.get_recommendation_date() else "---"

        val recommendationAuthor: SingleLineTextView = itemView!!.findViewById(R.id.recommendationAuthor)
        recommendationAuthor.text = mangaRecommend.user_full_name


        // The shuffle icon is re-tinted on each bind, with icon_color resolved from the view's
        // theme.
        val shuffle: AppCompatImageView = itemView!!.findViewById(R.id.shuffleImage)
        shuffle.setImageTint(R.drawable.ic_shuffle_grey_600_24dp,
                view.context.themeColor(R.attr.icon_color))

    }
}
