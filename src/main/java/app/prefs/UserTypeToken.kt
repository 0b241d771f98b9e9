/*
 * Captures the User type for the Gson decoding in UserPrefConverter.
 */
package app.prefs

import com.google.gson.reflect.TypeToken
import com.cyvilix.client.model.user.User

internal class UserTypeToken : TypeToken<User>()
