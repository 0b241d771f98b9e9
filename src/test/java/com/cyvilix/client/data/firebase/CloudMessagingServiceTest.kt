/*
 * Checks that a new messaging token given to CloudMessagingService is sent to the server under the
 * device's ANDROID_ID.
 */
package com.cyvilix.client.data.firebase

import android.provider.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ApiServer
import server.fcmToken
import testing.useServer

@RunWith(RobolectricTestRunner::class)
class CloudMessagingServiceTest {

    private val server = ApiServer.start(0).also { useServer(it) }

    @After
    fun stop() = server.stop()

    @Test
    fun newTokenIsSyncedUnderTheDeviceId() {
        // A fixed ANDROID_ID makes the key the server stores the token under known in advance.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-7")
        Robolectric.buildService(CloudMessagingService::class.java).create().get().onNewToken("token-1")
        // The server records the token for that device id.
        assertEquals("token-1", server.fcmToken("device-7"))
    }
}
