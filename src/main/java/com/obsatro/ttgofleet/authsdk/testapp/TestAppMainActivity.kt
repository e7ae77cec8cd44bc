/*
 * Hosts a horizontal pager of tab pages. The pager adapter and the tab titles both read one shared
 * fragment configuration, so each page and its label line up by index. Setup runs in onCreate, and
 * onDestroy disconnects the container's client repository.
 */
package com.obsatro.ttgofleet.authsdk.testapp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obsatro.ttgofleet.authsdk.testapp.adapters.TestAppFragmentConfiguration
import com.obsatro.ttgofleet.authsdk.testapp.adapters.TestAppFragmentStateAdapter
import com.obsatro.ttgofleet.authsdk.testapp.adapters.TestAppTabConfigurationStrategy
import com.obsatro.ttgofleet.authsdk.testapp.utils.appContainer

class TestAppMainActivity : AppCompatActivity(R.layout.testapp_mainactivity) {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var fragmentConfiguration: TestAppFragmentConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must follow super.onCreate, which inflates the layout given to the constructor; before
        // that, the views looked up in initialize do not exist yet.
        initialize()
    }

    private fun initialize() {
        fragmentConfiguration = TestAppFragmentConfiguration(this)

        viewPager = findViewById(R.id.testapp_viewPager)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.adapter =
            TestAppFragmentStateAdapter(supportFragmentManager, lifecycle, fragmentConfiguration)

        tabLayout = findViewById(R.id.testapp_tabLayout)
        // attach builds one tab per adapter item and calls the strategy for each position to set
        // that tab's title.
        TabLayoutMediator(
            tabLayout, viewPager,
            TestAppTabConfigurationStrategy(fragmentConfiguration)
        ).attach()
    }

    override fun onDestroy() {
        // onDestroy also runs on configuration changes such as rotation, so the client is
        // disconnected then too.
        appContainer().ttGoFleetClientRepository.disconnect()
        super.onDestroy()
    }
}
