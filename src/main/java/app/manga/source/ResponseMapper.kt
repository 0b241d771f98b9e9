package app.manga.source

import com.cyvilix.client.model.container.ContainerV2
import i0.a0.n
import i0.b0.e.j

object ResponseMapper : n<ContainerV2<*>, i0.n<*>> {

    /**
     * Passes the response on uncast, unlike the typed mappers beside it.
     */
    override fun a(o: ContainerV2<*> ): i0.n<*> = j(o.response)

}
