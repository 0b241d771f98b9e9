/*
 * Type token that lets Injekt resolve the KunaiuApiProvider type.
 */
package app.manga.addtolist

import app.track.kunaiu.KunaiuApiProvider
import uy.kohesive.injekt.api.FullTypeReference

class KunaiuProviderTypeToken : FullTypeReference<KunaiuApiProvider>()
