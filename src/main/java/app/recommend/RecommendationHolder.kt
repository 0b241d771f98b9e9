/*
 * Binds a compact recommendation row that shows the source and recommended covers, their titles
 * and a shuffle icon, but no comment, author or date. Both covers are clickable. Their listeners
 * are set once in init and find the item at the holder's current adapter position when clicked.
 * They then pass the matching manga id and name to the adapter's mangaListener. bindRecommendation
 * only fills the views and adds no listeners.
 */
package app.recommend

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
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
 * @constructor creates a new mangaRecommend holder.
 */
class RecommendationHolder(private val view: View, private val adapter: RecommendationAdapter) :
    RecommendHolder(view, adapter) {



    /**
     * Clearing first cancels any earlier request on this view, so a reused row does not keep or
     * later receive the previous item's cover.
     */
    fun loadCover(cover_url: String, coverImage: SlayerImage) {
        Glide.with(itemView.context).clear(
            coverImage)
        // An empty URL skips the load and leaves the view blank. A failed load shows a transparent
        // colour.
        if (cover_url.length > 0) {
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
     * kind 0 reports the source manga and kind 1 the recommended manga. This holder has no
     * recommendation click, and any other kind does nothing.
     */
    private class ClickListener(val kind: Int, private val holder: RecommendationHolder) : View.OnClickListener {
        override fun onClick(view: View) {
            when (kind) {
                // If the item at adapterPosition is null or is not a RecommendItem, the safe cast
                // gives null and nothing is reported.
                0 -> {
                    (holder.adapter.getItem(holder.adapterPosition) as? RecommendItem)?.also {
                        holder.adapter.mangaListener.onMangaClick(it.recommendation.manga_id, it.recommendation.manga_name)
                    }
                }
                1 -> {
                    (holder.adapter.getItem(holder.adapterPosition) as? RecommendItem)?.also {
                        holder.adapter.mangaListener.onMangaClick(it.recommendation.recommended_manga_id, it.recommendation.recommended_manga_name)
                    }
                }
            }
        }
    }


    /**
     * seriesImage gets kind 0 and seriesImageRecommended gets kind 1. Swapping either pair would
     * report the other manga's id and name.
     */
    init {
        /**
         * Click listener to manage item clicks
         */
        val seriesImage : SlayerImage = itemView.findViewById(R.id.seriesImage)
        seriesImage!!.setOnClickListener(ClickListener(0, this))
        val recommendedImage : SlayerImage = itemView.findViewById(R.id.seriesImageRecommended)
        recommendedImage!!.setOnClickListener(ClickListener(1, this))
    }

    /**
     * Binds the given recommendation to this holder.
     *
     * @param mangaRecommend the recommendation to show.
     */
    override fun bindRecommendation(mangaRecommend: Recommendation) {
        // This fills the same view that carries the kind 0 listener, using the source manga's
        // cover URL.
        val image: SlayerImage = itemView!!.findViewById(R.id.seriesImage)
        this.loadCover(mangaRecommend.manga_cover_image_url, image)

        val coverImage: SlayerImage = itemView!!.findViewById(R.id.seriesImageRecommended)
        this.loadCover(mangaRecommend.recommended_manga_cover_image_url, coverImage)

        val seriesTitle: SingleLineTextView = itemView!!.findViewById(R.id.seriesTitle)
        seriesTitle!!.text = mangaRecommend.manga_name
        val seriesTitleRecommended: SingleLineTextView = itemView!!.findViewById(R.id.seriesTitleRecommended)
        seriesTitleRecommended!!.text = mangaRecommend.recommended_manga_name


        // The shuffle icon is re-tinted on each bind, with icon_color resolved from the view's
        // theme.
        val shuffle : AppCompatImageView = itemView!!.findViewById(R.id.shuffleImage)
        shuffle.setImageTint(R.drawable.ic_shuffle_grey_600_24dp,
            view.context.themeColor(R.attr.icon_color))

    }
}
