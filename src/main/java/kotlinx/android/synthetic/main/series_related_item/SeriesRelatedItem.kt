// The view accessors that Kotlin's Android Extensions generated for series_related_item, read off a
// row's holder.
@file:JvmName("SeriesRelatedItemViews")
package kotlinx.android.synthetic.main.series_related_item

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvilix.client.R

/**
 * Each accessor repeats findViewById on itemView at every read, so a row whose layout lacks the id
 * finds no view there.
 */
val RecyclerView.ViewHolder.seriesTitle: TextView get() = itemView.findViewById(R.id.seriesTitle)
val RecyclerView.ViewHolder.seriesAuthor: TextView get() = itemView.findViewById(R.id.seriesAuthor)
val RecyclerView.ViewHolder.seriesRating: TextView get() = itemView.findViewById(R.id.seriesRating)
val RecyclerView.ViewHolder.seriesImage: ImageView get() = itemView.findViewById(R.id.seriesImage)
/**
 * Clashes by name and receiver with series_recommendation_item's progress; a caller importing both
 * must alias one of them.
 */
val RecyclerView.ViewHolder.progress: ProgressBar get() = itemView.findViewById(R.id.progress)
