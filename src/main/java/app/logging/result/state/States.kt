package app.logging.result.state

import app.logging.result.ResultState

// The states under the names the Kunaiu actions use.
typealias Loading = ResultState.Loading
typealias Success<T> = ResultState.Success<T>
typealias Failure = ResultState.Error
