/*
 * Sends the navigation app's broadcast actions to the application and checks the results: the
 * stored custom token, the token TTProAuthService received, its login count and the latest toast.
 * send() broadcasts the action with an optional TOKEN extra and idles 100 ms, so the receiver has
 * run before the asserts. Tests that expect a reply install the navigation service first, but none
 * of them starts the activity.
 */
package com.obsatro.ttgofleet.authsdk.testapp

import android.content.Intent
import com.obsatro.ttgofleet.authsdk.testapp.utils.OperationMode
import com.obsatro.ttgofleet.authsdk.testapp.utils.TokenConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The navigation app's broadcasts, as TestAppBroadcastReceiver gets them. */
class BroadcastTest : AppHarness() {
    private val settings get() = app.appContainer.settingsRepository

    private fun send(action: String, token: String? = null) {
        // The extra is put only for a non-null token, so a test can send the action with no TOKEN
        // at all.
        app.sendBroadcast(Intent(action).apply { token?.let { putExtra("TOKEN", it) } })
        idle()
    }

    private fun requestToken() = send("com.obsatro.authentication.action.REQUEST_TOKEN")

    @Test
    fun updateCustomTokenStoresTheExtra() {
        send("com.obsatro.authentication.action.UPDATE_CUSTOM_TOKEN", "broadcast-token")
        assertEquals("broadcast-token", settings.customToken.value)

        // With no extra, the stored token must stay as it was rather than be cleared.
        send("com.obsatro.authentication.action.UPDATE_CUSTOM_TOKEN")
        assertEquals("broadcast-token", settings.customToken.value)
    }

    @Test
    fun requestTokenInSendTokenAutoSendsTheConfiguredTokenAfterTheDelay() {
        installNavigationApp()
        settings.updateOperationMode(OperationMode.SEND_TOKEN_AUTO.ordinal)
        settings.updateToken("custom-token")
        // With a 500 ms delay the reply must not arrive within send's 100 ms idle, but it must
        // arrive after another 500 ms.
        settings.updateResponseDelay(500)
        val expected = mapOf(
            TokenConfiguration.VALID_TOKEN to string(R.string.default_valid_token),
            TokenConfiguration.INVALID_TOKEN to string(R.string.default_invalid_token),
            TokenConfiguration.CUSTOM_TOKEN to "custom-token"
        )
        // Each pass covers one TokenConfiguration and resets standIn.token, so a token left from
        // the previous pass can't satisfy the assertion.
        for ((configuration, token) in expected) {
            settings.updateTokenConfiguration(configuration.ordinal)
            standIn.token = null
            requestToken()
            // The app is expected to have connected already, while the delay still holds back the
            // token.
            assertNotNull(standIn.client)
            assertNull(standIn.token)

            idle(500)
            assertEquals(token, standIn.token)
        }
    }

    @Test
    fun requestTokenInLoginRequiredRequestsUserLogin() {
        installNavigationApp()
        settings.updateOperationMode(OperationMode.LOGIN_REQUIRED.ordinal)
        requestToken()

        assertNotNull(standIn.client)
        // Exactly one login request is expected, and no token is sent in this mode.
        assertEquals(1, standIn.loginRequests)
        assertNull(standIn.token)
    }

    @Test
    fun requestTokenInSendTokenManualSendsNothing() {
        installNavigationApp()
        settings.updateOperationMode(OperationMode.SEND_TOKEN_MANUAL.ordinal)
        requestToken()
        // A further 1000 ms of idle shows that nothing arrives late; the app is expected not to
        // connect at all.
        idle(1000)

        assertNull(standIn.client)
        assertNull(standIn.token)
        assertEquals(0, standIn.loginRequests)
    }

    @Test
    fun startShowsTheToast() {
        send("com.obsatro.navui.action.START")
        assertEquals("GO Fleet is started", ShadowToast.getTextOfLatestToast())
    }
}
