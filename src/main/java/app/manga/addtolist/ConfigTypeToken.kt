package app.manga.addtolist

import app.track.kunaiu.KunaiuApiProvider
import inject.core.api.types.TypeToken

/**
 * The subclass carries the KunaiuApiProvider type argument for the Injector lookup.
 */
class ConfigTypeToken : TypeToken<KunaiuApiProvider>()
