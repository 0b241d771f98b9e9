package app.ui.blockedwords

import com.cyvilix.client.data.room.AppDatabase

/**
 * Subclassing keeps AppDatabase as the type argument, which is read back through type.
 */
class AppDatabaseToken : k0.a.a.b.a<AppDatabase>()
