/*
 * Gathers the client repository's result, connection, authentication, auth-manager, listener and
 * version LiveData for a status screen, with no actions; each field is the repository's own
 * object, so it reflects changes made through every view model sharing that repository.
 */
package com.obsatro.ttgofleet.authsdk.testapp.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppTomTomGoFleetClientRepository

class TestAppStatusViewModel(
    private val ttGoFleetClientRepository: TestAppTomTomGoFleetClientRepository
) : ViewModel() {
    val returnValue: MutableLiveData<Boolean> = ttGoFleetClientRepository.returnValue
    val connectStatus: MutableLiveData<Int> = ttGoFleetClientRepository.connectionStatus
    val authStatus: MutableLiveData<Int> = ttGoFleetClientRepository.authStatus
    val isAuthManagerRetrieved: MutableLiveData<Boolean> = ttGoFleetClientRepository.isAuthManagerRetrieved
    val isAuthListenerSubscribed: MutableLiveData<Boolean> = ttGoFleetClientRepository.isAuthListenerSubscribed
    val version: MutableLiveData<String> = ttGoFleetClientRepository.version

}
