package app.track.kunaiu

/**
 * The tracker, as the series screen asks Injekt for it: the registered API provider.
 */
typealias Kunaiu = KunaiuApiProvider
