/*
 * Passes a Configuration straight through to the client repository, so screens can set
 * configuration without holding the repository; this view model keeps no state of its own.
 */
package com.obsatro.ttgofleet.authsdk.testapp.viewmodels

import androidx.lifecycle.ViewModel
import com.obsatro.ttgofleet.authsdk.Configuration
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppTomTomGoFleetClientRepository

class TestAppConfigurationViewModel(
    private val ttGoFleetClientRepository: TestAppTomTomGoFleetClientRepository
) : ViewModel() {

    fun setConfiguration(configuration: Configuration) = ttGoFleetClientRepository.setConfiguration(configuration)

}
