/*
 * Shows the custom token held by the settings repository and hands a chosen token to the client
 * repository through setToken; this class itself writes nothing to token.
 */
package com.obsatro.ttgofleet.authsdk.testapp.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppSettingsRepository
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppTomTomGoFleetClientRepository

class TestAppTokenViewModel(
    private val ttGoFleetClientRepository: TestAppTomTomGoFleetClientRepository,
    settingsRepository: TestAppSettingsRepository
) : ViewModel() {
    val token: MutableLiveData<String> = settingsRepository.customToken

    fun setToken(token: String): Unit = ttGoFleetClientRepository.setToken(token)

}
