/*
 * Carries the KunaiuApiProvider type for the Injekt lookup in KunaiuApiFactory.
 */
package app.manga.addtolist

import app.track.kunaiu.KunaiuApiProvider
import uy.kohesive.injekt.api.FullTypeReference

class KunaiuApiProviderTypeToken : FullTypeReference<KunaiuApiProvider>()
