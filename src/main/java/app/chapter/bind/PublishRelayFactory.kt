package app.chapter.bind

import com.jakewharton.rxrelay.PublishRelay

object PublishRelayFactory : Function0<Any?> {

    /**
     * Creates a new PublishRelay on every invoke; nothing is cached here.
     */
    override fun invoke(): Any?
            = PublishRelay.create<Any?>()
}
