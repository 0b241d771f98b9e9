/*
 * Sends exceptions and tagged messages to Crashlytics and enables Analytics collection at
 * construction. Each call sits in runCatching, so a Firebase failure never reaches the caller.
 */
package app.logging

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AnalyticsLogger(
	private val context: Context
) {

	private var analytics : FirebaseAnalytics? = null

	init {
		runCatching {
			context?.let {
				analytics = FirebaseAnalytics.getInstance(it)
				analytics?.setAnalyticsCollectionEnabled(true)
			}
		}
	}

	fun logException( throwable: Throwable) {
		runCatching { FirebaseCrashlytics.getInstance().recordException( throwable ) }
	}

	fun logMessage( tag: String, message: String? ) {
		runCatching {
			// Tag "Net" with message "timeout" logs "E/Net: timeout"; a null message appends
			// "null".
			val tagMessage = buildString {
				append("E/")
				append(tag)
				append(": ")
				append(message)
			}

			FirebaseCrashlytics.getInstance().log( tagMessage )
		}
	}

}
