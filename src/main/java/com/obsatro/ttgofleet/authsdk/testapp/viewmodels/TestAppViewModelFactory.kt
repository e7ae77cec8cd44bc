/*
 * Builds each test-app view model from the two repositories it holds, so every instance it creates
 * shares the same repository objects and their LiveData.
 */
package com.obsatro.ttgofleet.authsdk.testapp.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppSettingsRepository
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppTomTomGoFleetClientRepository

class TestAppViewModelFactory (
    private val ttGoFleetClientRepository: TestAppTomTomGoFleetClientRepository,
    private val settingsRepository: TestAppSettingsRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The cast to T is unchecked, but each branch returns a class that modelClass is assignable
     * from, and any other class throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) = when {
            // isAssignableFrom also matches supertypes, so branch order decides: asking for
            // ViewModel::class.java returns a TestAppConnectionViewModel from this first branch.
            modelClass.isAssignableFrom(TestAppConnectionViewModel::class.java) ->
                TestAppConnectionViewModel(ttGoFleetClientRepository)
            modelClass.isAssignableFrom(TestAppStatusViewModel::class.java) ->
                TestAppStatusViewModel(ttGoFleetClientRepository)
            modelClass.isAssignableFrom(TestAppTokenViewModel::class.java) ->
                TestAppTokenViewModel(ttGoFleetClientRepository, settingsRepository)
            modelClass.isAssignableFrom(TestAppPartnerInfoViewModel::class.java) ->
                TestAppPartnerInfoViewModel(ttGoFleetClientRepository)
            modelClass.isAssignableFrom(TestAppConfigurationViewModel::class.java) ->
                TestAppConfigurationViewModel(ttGoFleetClientRepository)
            modelClass.isAssignableFrom(TestAppSettingsViewModel::class.java) ->
                TestAppSettingsViewModel(settingsRepository)
            else ->
                throw IllegalArgumentException("Unknown class name")
        } as T
}
