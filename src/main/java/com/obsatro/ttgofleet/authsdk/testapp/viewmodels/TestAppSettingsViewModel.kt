/*
 * Exposes the settings repository's custom token, operation mode, token configuration and response
 * delay as its own MutableLiveData instances, and forwards each update to that repository.
 */
package com.obsatro.ttgofleet.authsdk.testapp.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppSettingsRepository

class TestAppSettingsViewModel(
    private val settingsRepository: TestAppSettingsRepository
) : ViewModel() {
    val customToken: MutableLiveData<String> = settingsRepository.customToken
    /**
     * Mode and token configuration are Int indexes; if read through toOperationMode, 2 gives
     * SEND_TOKEN_MANUAL while 5 or null falls back to SEND_TOKEN_AUTO.
     */
    val selectedMode: MutableLiveData<Int> = settingsRepository.operationMode
    val tokenConfiguration: MutableLiveData<Int> = settingsRepository.tokenConfiguration
    val responseDelay: MutableLiveData<Long> = settingsRepository.responseDelay

    fun updateToken(token: String) {
        settingsRepository.updateToken(token)
    }

    fun updateOperationMode(operationModeIndex: Int) {
        settingsRepository.updateOperationMode(operationModeIndex)
    }

    fun updateTokenConfiguration(tokenConfigurationIndex: Int) {
        settingsRepository.updateTokenConfiguration(tokenConfigurationIndex)
    }

    fun updateResponseDelay(delayInMs: Long) {
        settingsRepository.updateResponseDelay(delayInMs)
    }
}
