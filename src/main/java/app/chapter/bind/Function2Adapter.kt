package app.chapter.bind

import i0.a0.o

/**
 * Adapts a two-argument Kotlin lambda to o, returning its result unchanged.
 */
class Function2Adapter(
    val block: Function2<Any?, Any?, Any?>
) : o {
    override fun a(t1: Any?, t2: Any?): Any? {
        return block.invoke(t1, t2)
    }
}
