package server

/** The cloud messaging token that the server holds for the device. */
fun ApiServer.fcmToken(deviceId: String): String? = accounts.fcmTokens[deviceId]
