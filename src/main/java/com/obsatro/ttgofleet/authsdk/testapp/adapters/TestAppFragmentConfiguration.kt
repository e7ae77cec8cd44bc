/*
 * Lists the tab pages in display order, pairing each localized title with a lambda that creates a
 * new fragment. The pager adapter and the tab strategy both index this list by position.
 */
package com.obsatro.ttgofleet.authsdk.testapp.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import com.obsatro.ttgofleet.authsdk.testapp.R
import com.obsatro.ttgofleet.authsdk.testapp.fragments.TestAppConfigurationFragment
import com.obsatro.ttgofleet.authsdk.testapp.fragments.TestAppConnectionFragment
import com.obsatro.ttgofleet.authsdk.testapp.fragments.TestAppPartnerInfoFragment
import com.obsatro.ttgofleet.authsdk.testapp.fragments.TestAppSettingsFragment
import com.obsatro.ttgofleet.authsdk.testapp.fragments.TestAppTokenFragment

class TestAppFragmentConfiguration(context: Context) {
    /**
     * Stores factories rather than fragment instances, so each createFragment call gets a new
     * fragment. Titles are read once from the context at construction.
     */
    val fragments: List<Pair<String, () -> Fragment>> = listOf(
        Pair(context.getString(R.string.testapp_connection_title)) { TestAppConnectionFragment() },
        Pair(context.getString(R.string.testapp_token_title)) { TestAppTokenFragment() },
        Pair(context.getString(R.string.testapp_partner_info_title)) { TestAppPartnerInfoFragment() },
        Pair(context.getString(R.string.testapp_configuration_title)) { TestAppConfigurationFragment() },
        Pair(context.getString(R.string.testapp_settings_title)) { TestAppSettingsFragment() }
    )
}
