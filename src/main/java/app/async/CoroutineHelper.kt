package app.async

import s.a.c0_2
import s.a.d0_2
import s.a.l0
import s.a.x0
import v.a0.a

/**
 * Same call as launchDefault apart from the first argument.
 */
fun launchMain( block: suspend c0_2.() -> Unit ) =
    x0.a( l0.b_3, d0_2.DEFAULT, block )

fun launchDefault( block: suspend c0_2.() -> Unit ) =
    x0.a( l0.a(), d0_2.DEFAULT, block )

/**
 * block must be noinline because it is passed on as a value.
 */
suspend inline fun <T> withBackground(
    noinline block: suspend c0_2.() -> T
) : T = a( l0.a(), block )
