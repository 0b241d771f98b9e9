/*
 * Starts coroutines in GlobalScope on the IO or Main dispatcher, or moves a suspending block onto
 * Main or IO and returns its result. The object offers the same helpers under other names.
 */
package app.async

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Same call as launchOnMain apart from the first argument.
 */
fun launchOnIO( block: suspend CoroutineScope.() -> Unit ) =
    GlobalScope.launch( Dispatchers.IO, CoroutineStart.DEFAULT, block )

/**
 * Jobs launched here outlive any caller's lifecycle, so keep the returned Job to cancel one.
 */
fun launchOnMain( block: suspend CoroutineScope.() -> Unit ) =
    GlobalScope.launch( Dispatchers.Main, CoroutineStart.DEFAULT, block )

suspend inline fun <T> withMain(
    noinline block: suspend CoroutineScope.() -> T
) : T = withContext( Dispatchers.Main, block )

/**
 * The helpers above for callers that name them through this object.
 */
object CoroutineHelper {
    fun launchOnMain(block: suspend CoroutineScope.() -> Unit) = app.async.launchOnMain(block)

    fun launchIO(block: suspend CoroutineScope.() -> Unit) = GlobalScope.launch(Dispatchers.IO, CoroutineStart.DEFAULT, block)

    // Suspends the caller until block finishes on the IO dispatcher, then returns its value.
    suspend fun <T> execute(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)
}
