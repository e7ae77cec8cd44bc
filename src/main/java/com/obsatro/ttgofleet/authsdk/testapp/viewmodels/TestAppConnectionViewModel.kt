/*
 * Gives the connection screen the client repository's partner info, connection status and listener
 * flag, and forwards each connection and authentication action to that repository.
 */
package com.obsatro.ttgofleet.authsdk.testapp.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obsatro.ttgofleet.authsdk.PartnerInfo
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppTomTomGoFleetClientRepository

class TestAppConnectionViewModel(
    private val ttGoFleetClientRepository: TestAppTomTomGoFleetClientRepository
) : ViewModel() {
    /**
     * These are the repository's own LiveData objects, not copies, so the status view model
     * observes the same connectStatus and isAuthListenerSubscribed and a change here shows there.
     */
    val partnerInfo: LiveData<PartnerInfo> = ttGoFleetClientRepository.partnerInfo
    val connectStatus: MutableLiveData<Int> = ttGoFleetClientRepository.connectionStatus
    val isAuthListenerSubscribed: MutableLiveData<Boolean> = ttGoFleetClientRepository.isAuthListenerSubscribed

    fun connect(partnerInfo: PartnerInfo): Unit = ttGoFleetClientRepository.connect(partnerInfo)

    fun disconnect(): Unit = ttGoFleetClientRepository.disconnect()

    /**
     * The block body drops whatever the repository call returns, so callers only get Unit.
     */
    fun getAuthManager(): Unit { ttGoFleetClientRepository.getAuthManager() }

    fun addAuthenticationStatusListener(): Unit = ttGoFleetClientRepository.addAuthenticationStatusListener()

    fun removeAuthenticationStatusListener(): Unit = ttGoFleetClientRepository.removeAuthenticationStatusListener()

    fun requestUserLogin(): Unit = ttGoFleetClientRepository.requestUserLogin()

    fun getVersion(): Unit = ttGoFleetClientRepository.getVersion()

}
