package app.track.kunaiu

/**
 * Its type goes to k0.a.a.a.a.a; the cast throws unless a KunaiuApiProvider comes back.
 */
class ProviderTypeToken: k0.a.a.b.a<KunaiuApiProvider>()
