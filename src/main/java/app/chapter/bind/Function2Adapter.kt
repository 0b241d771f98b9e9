package app.chapter.bind

import rx.functions.Func2

/**
 * Adapts a two-argument Kotlin lambda to Func2, returning its result unchanged.
 */
class Function2Adapter(
    val block: Function2<Any?, Any?, Any?>
) : Func2<Any?, Any?, Any?> {
    override fun call(t1: Any?, t2: Any?): Any? {
        return block.invoke(t1, t2)
    }
}
