// The view accessors that Kotlin's Android Extensions generated for series_recommendation_item.
@file:JvmName("SeriesRecommendationItemViews")
package kotlinx.android.synthetic.main.series_recommendation_item

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvilix.client.R

/**
 * Each read repeats the findViewById lookup on the holder's itemView; nothing is cached.
 */
val RecyclerView.ViewHolder.seriesRecommendTitle: TextView get() = itemView.findViewById(R.id.seriesRecommendTitle)
val RecyclerView.ViewHolder.seriesRecommendImage: ImageView get() = itemView.findViewById(R.id.seriesRecommendImage)
/**
 * Shares its name and receiver with series_related_item's progress, so a file importing both needs
 * an alias for one.
 */
val RecyclerView.ViewHolder.progress: ProgressBar get() = itemView.findViewById(R.id.progress)
