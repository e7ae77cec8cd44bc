/*
 * Starts the activity with the navigation service installed but never connects. It then checks the
 * layout: the titles of the six status rows in order, the auth manager row's first value, and the
 * titles of the tabs in order.
 */
package com.obsatro.ttgofleet.authsdk.testapp

import com.google.android.material.tabs.TabLayout
import com.obsatro.ttgofleet.authsdk.testapp.views.TestAppStatusViewItemView
import org.junit.Assert.assertEquals
import org.junit.Test

class TestAppMainActivityTest : AppHarness() {

    @Test
    fun startShowsTheStatusPanelAndTheFiveTabs() {
        start()

        // The ids are in the expected display order and are matched pairwise against the title
        // strings below.
        val rows = listOf(
            R.id.testapp_returnValue, R.id.testapp_connectStatus, R.id.testapp_authStatus,
            R.id.testapp_authManagerStatus, R.id.testapp_authListenerStatus, R.id.testapp_version
        ).map { activity.findViewById<TestAppStatusViewItemView>(it).getTitleText() }
        assertEquals(
            listOf(
                R.string.testapp_return_value_title, R.string.testapp_connect_status_title,
                R.string.testapp_auth_status_title, R.string.testapp_auth_manager_status_title,
                R.string.testapp_auth_listener_status_title, R.string.testapp_version_title
            ).map { string(it) },
            rows
        )
        // Without a connect click, the manager row must still read not retrieved.
        assertEquals(string(R.string.testapp_auth_manager_status_not_retrieved), status(R.id.testapp_authManagerStatus))

        val tabs = activity.findViewById<TabLayout>(R.id.testapp_tabLayout)
        // Comparing whole lists also fails when the tab count differs from the five titles listed.
        assertEquals(
            listOf(
                R.string.testapp_connection_title, R.string.testapp_token_title,
                R.string.testapp_partner_info_title, R.string.testapp_configuration_title,
                R.string.testapp_settings_title
            ).map { string(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        )
    }
}
