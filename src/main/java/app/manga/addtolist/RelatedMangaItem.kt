package app.manga.addtolist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalogue.ui.BaseSeriesHolder
import com.cyvilix.client.R
import com.cyvilix.client.source.model.SManga

/**
 * Every SManga member is delegated to the wrapped manga, so equals and hashCode use its manga_id;
 * items with equal ids count as duplicates.
 */
class RelatedMangaItem(val manga: SManga) : x.a.b.n.a(), SManga by manga {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is RelatedMangaItem) {
            return manga_id == other.manga_id
        }
        return false
    }

    override fun hashCode(): Int {
        return manga_id.hashCode()
    }

    override fun c() = R.layout.series_related_item

    override fun a(view: View, adapter: x.a.b.e_2<*>): RecyclerView.ViewHolder {
        return SeriesViewHolder(view, adapter)
    }

    override fun a(
        adapter: x.a.b.e_2<*>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>,
    ) {
        (holder as BaseSeriesHolder).bind(this)
    }
}
