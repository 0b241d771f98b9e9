package app.track.kunaiu

import uy.kohesive.injekt.api.FullTypeReference

/**
 * Its type goes to Injekt.getInstance; the cast throws unless a KunaiuApiProvider comes back.
 */
class ProviderTypeToken: FullTypeReference<KunaiuApiProvider>()
