package app.logging.result

import androidx.lifecycle.Observer

/**
 * The state of a request the screen shows: loading, failed with its error, or done with its value.
 */
sealed class ResultState<out T> {
    object Loading : ResultState<Nothing>()
    data class Error(val error: Throwable) : ResultState<Nothing>()
    data class Success<out T>(val value: T) : ResultState<T>()
}

typealias ResultData<T> = ResultState<T>

/**
 * A value handed to the screen once: an observer that comes back (the view recreated) does not see
 * it again.
 */
class ResultEvent<out T>(private val value: T) {
    private var handled = false

    fun takeIfNotHandled(): T? = if (handled) null else value.also { handled = true }
}

/**
 * Hands each new state of a LiveData of events to [onState].
 */
class ResultObserver<T>(private val onState: (ResultState<*>) -> Unit) : Observer<ResultEvent<ResultState<*>>> {
    override fun onChanged(event: ResultEvent<ResultState<*>>) {
        event.takeIfNotHandled()?.let(onState)
    }
}
