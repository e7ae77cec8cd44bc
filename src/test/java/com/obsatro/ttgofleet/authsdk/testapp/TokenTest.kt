/*
 * Checks that tokens sent from the Token tab set the authentication status the app shows.
 * TTProAuthService.sendToken answers AUTHORIZED for its accepted token, TOKEN_NOT_SET for an empty
 * one and ERROR_INVALID_TOKEN for any other. sendCustomToken saves the token on the Settings tab
 * before sending from the Token tab, so the tab order in it matters. The status row is expected to
 * change only while the app's listener is added.
 */
package com.obsatro.ttgofleet.authsdk.testapp

import com.obsatro.ttgofleet.authsdk.AuthenticationStatusListener
import com.obsatro.ttgofleet.authsdk.TomTomGoFleetClient
import org.junit.Assert.assertEquals
import org.junit.Test

/** The Token tab sends the custom token saved on the Settings tab. */
class TokenTest : AppHarness() {

    private fun sendCustomToken(token: String) {
        openTab(R.string.testapp_settings_title)
        type(R.id.testapp_token, token)
        click(R.id.testapp_saveToken)
        openTab(R.string.testapp_token_title)
        click(R.id.testapp_sendToken)
    }

    @Test
    fun tokenSetsTheAuthenticationStatus() {
        start()
        connect()
        click(R.id.testapp_addAuthListener)

        openTab(R.string.testapp_token_title)
        // No custom token is saved yet, so an authorized status means the token sent equals the
        // default valid token the service accepts.
        click(R.id.testapp_sendToken)
        assertEquals(string(R.string.testapp_auth_status_authorized), status(R.id.testapp_authStatus))

        // The default invalid token differs from the accepted one, so it takes the else branch of
        // sendToken.
        sendCustomToken(string(R.string.default_invalid_token))
        assertEquals(string(R.string.testapp_auth_status_invalid_token), status(R.id.testapp_authStatus))

        // An empty token hits the first branch of sendToken's when.
        sendCustomToken("")
        assertEquals(string(R.string.testapp_auth_status_token_not_set), status(R.id.testapp_authStatus))
    }

    @Test
    fun removedListenerHearsNoLaterStatus() {
        start()
        connect()
        click(R.id.testapp_addAuthListener)
        // Read before removal; the assertions below expect the token-not-set text and expect it to
        // stay after a send.
        val before = status(R.id.testapp_authStatus)
        click(R.id.testapp_removeAuthListener)

        openTab(R.string.testapp_token_title)
        click(R.id.testapp_sendToken)

        assertEquals(string(R.string.testapp_auth_listener_status_not_subscribed), status(R.id.testapp_authListenerStatus))
        assertEquals(string(R.string.testapp_auth_status_token_not_set), before)
        assertEquals(before, status(R.id.testapp_authStatus))
    }

    @Test
    fun listenerIsNotShownSubscribedBeforeTheAppIsConnected() {
        start()
        // No connect happens, so the row must not claim a subscription.
        click(R.id.testapp_addAuthListener)

        assertEquals(string(R.string.testapp_auth_listener_status_not_subscribed), status(R.id.testapp_authListenerStatus))
    }

    @Test
    fun listenerThatRemovesItselfLetsTheOthersHear() {
        start()
        connect()
        // A listener added on the shared client's manager sits beside the one the activity adds
        // below.
        val manager = TomTomGoFleetClient.getClient(app).getAuthenticationManager()!!
        val heard = mutableListOf<Int>()
        manager.addAuthenticationStatusListener(object : AuthenticationStatusListener {
            override fun onAuthenticationStatusChanged(status: Int) {
                heard.add(status)
                // Removing itself from inside the callback, during the dispatch, is the case under
                // test.
                if (status == AuthenticationStatusListener.AUTHORIZED) manager.removeAuthenticationStatusListener(this)
            }
        })
        click(R.id.testapp_addAuthListener)

        openTab(R.string.testapp_token_title)
        click(R.id.testapp_sendToken)
        // The second send still reaches the activity's listener but not this one, which removed
        // itself on the first AUTHORIZED.
        click(R.id.testapp_sendToken)

        assertEquals(AuthenticationStatusListener.AUTHORIZED, heard.last())
        // A single AUTHORIZED proves the removal held, and the status row proves the other
        // listener was still told.
        assertEquals(1, heard.count { it == AuthenticationStatusListener.AUTHORIZED })
        assertEquals(string(R.string.testapp_auth_status_authorized), status(R.id.testapp_authStatus))
    }
}
