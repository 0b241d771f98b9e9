package app.api.response

/**
 * Whether the session's token refreshes still go to the server.
 */
class SessionState(val active: Boolean)
