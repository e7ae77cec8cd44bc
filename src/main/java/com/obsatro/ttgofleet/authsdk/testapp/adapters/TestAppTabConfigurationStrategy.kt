/*
 * Labels each tab with the title at the same position in the configuration, matching the page the
 * adapter creates there.
 */
package com.obsatro.ttgofleet.authsdk.testapp.adapters

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TestAppTabConfigurationStrategy(private val fragmentConfiguration: TestAppFragmentConfiguration) :
    TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragmentConfiguration.fragments[position].first
    }
}
