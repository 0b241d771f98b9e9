/*
 * Captures AppDatabase's full generic type so Injekt can look it up.
 */
package app.ui.blockedwords

import com.cyvilix.client.data.room.AppDatabase
import uy.kohesive.injekt.api.FullTypeReference

class AppDatabaseToken : FullTypeReference<AppDatabase>()
