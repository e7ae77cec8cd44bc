/*
 * Feeds pager pages from the shared configuration: the count is the list size, and each page comes
 * from its position's factory.
 */
package com.obsatro.ttgofleet.authsdk.testapp.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class TestAppFragmentStateAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val fragmentConfiguration: TestAppFragmentConfiguration
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return fragmentConfiguration.fragments.count()
    }

    override fun createFragment(position: Int): Fragment {
        // position runs from 0 to getItemCount() - 1, so this index stays in bounds.
        return fragmentConfiguration.fragments[position].second()
    }
}
