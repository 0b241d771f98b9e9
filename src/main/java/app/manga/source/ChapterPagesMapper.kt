package app.manga.source

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.source.model.Page
import i0.a0.n
import i0.b0.e.j

object ChapterPagesMapper : n<ContainerV2<*>, i0.n<List<Page>>> {

    /**
     * A null response or null data gives a null list; a response of another type throws
     * ClassCastException.
     */
    override fun a( o: ContainerV2<*>): i0.n<List<Page>> {
        val response = o.response as DataV2<*>?
        return j(response?.data as List<Page>?)
    }

}
