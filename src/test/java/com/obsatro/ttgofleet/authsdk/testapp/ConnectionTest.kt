/*
 * Drives the Connection tab's buttons on a started activity. It checks both the text in the status
 * panel and the fields TTProAuthService kept. Without an installed service, connect is expected to
 * report the no-service status. The last test destroys the service and installs a new one partway
 * through, after which standIn reads the new instance.
 */
package com.obsatro.ttgofleet.authsdk.testapp

import com.obsatro.navui.ttproauthport.TTProAuthService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The Connection tab's buttons, read off the status panel and the navigation app's stand-in. */
class ConnectionTest : AppHarness() {

    @Test
    fun connectReachesTheNavigationApp() {
        start()
        connect()

        assertEquals(string(R.string.testapp_connect_status_connected), status(R.id.testapp_connectStatus))
        // TTProAuthService keeps partner info only while a client is set, so the app name arriving
        // shows that connecting also sends partner info.
        assertEquals(string(R.string.app_name), standIn.partnerInfo!!.name)
    }

    @Test
    fun connectWithoutNavigationAppFindsNoService() {
        start(withNavigationApp = false)
        connect()

        assertEquals(string(R.string.testapp_connect_status_multiple_no_service_found), status(R.id.testapp_connectStatus))
    }

    @Test
    fun disconnectReportsTheDisconnectedStatuses() {
        start()
        connect()
        click(R.id.testapp_addAuthListener)
        click(R.id.testapp_disconnect)

        assertEquals(string(R.string.testapp_connect_status_disconnected), status(R.id.testapp_connectStatus))
        assertEquals(string(R.string.testapp_auth_status_not_connected), status(R.id.testapp_authStatus))
        // The service's disconnect clears client, so null here shows the call reached it.
        assertNull(standIn.client)
    }

    @Test
    fun versionShowsTheNavigationAppsVersion() {
        start()
        connect()
        click(R.id.testapp_getVersion)

        // getVersion returns VERSION, which is 7, so the row must show 7.
        assertEquals(TTProAuthService.VERSION.toString(), status(R.id.testapp_version))
    }

    @Test
    fun authenticationManagerIsRetrievedOnlyWhenConnected() {
        start()
        // Before connecting, the manager row must stay not retrieved.
        click(R.id.testapp_getAuthManager)
        assertEquals(string(R.string.testapp_auth_manager_status_not_retrieved), status(R.id.testapp_authManagerStatus))

        connect()
        click(R.id.testapp_getAuthManager)
        assertEquals(string(R.string.testapp_auth_manager_status_retrieved), status(R.id.testapp_authManagerStatus))
    }

    @Test
    fun requestUserLoginReachesTheNavigationApp() {
        start()
        connect()
        click(R.id.testapp_requestUserLogin)

        // requestUserLogin counts only while a client is set, so a count of 1 also proves the
        // connection.
        assertEquals(1, standIn.loginRequests)
        assertEquals(string(R.string.testapp_return_value_true), status(R.id.testapp_returnValue))
    }

    @Test
    fun navigationAppDestroyedUnbindsAndALaterConnectBindsAgain() {
        start()
        connect()
        destroyNavigationApp()

        assertEquals(string(R.string.testapp_connect_status_disconnected), status(R.id.testapp_connectStatus))
        // Robolectric records each connection passed to unbindService; exactly one means the app
        // unbound once after the service was destroyed.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)

        installNavigationApp()
        connect()
        assertEquals(string(R.string.testapp_connect_status_connected), status(R.id.testapp_connectStatus))
        // A new instance starts with client null, so a non-null client means the second connect
        // reached it.
        assertNotNull(standIn.client)
    }
}
