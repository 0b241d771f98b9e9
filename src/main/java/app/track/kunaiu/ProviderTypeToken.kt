package app.track.kunaiu

import uy.kohesive.injekt.api.FullTypeReference

/**
 * Its type goes to k0.a.a.a.a.a; the cast throws unless a KunaiuApiProvider comes back.
 */
class ProviderTypeToken: FullTypeReference<KunaiuApiProvider>()
