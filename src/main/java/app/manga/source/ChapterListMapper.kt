package app.manga.source

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.source.model.SChapter
import i0.a0.n
import i0.b0.e.j

object ChapterListMapper : n<ContainerV2<*>, i0.n<List<SChapter>>> {

    /**
     * The list cast is unchecked, so elements of another type only fail where they are read.
     */
    override fun a( o: ContainerV2<*> ): i0.n<List<SChapter>> {
        val response = o.response as DataV2<*>?
        return j(response?.data as List<SChapter>?)
    }

}
