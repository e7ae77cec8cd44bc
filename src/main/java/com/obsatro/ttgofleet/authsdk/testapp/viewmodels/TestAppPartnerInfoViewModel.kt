/*
 * Exposes and updates partner info through the client repository; partnerInfo is the same LiveData
 * the connection view model reads, so an update made here reaches it.
 */
package com.obsatro.ttgofleet.authsdk.testapp.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.obsatro.ttgofleet.authsdk.PartnerInfo
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppTomTomGoFleetClientRepository

class TestAppPartnerInfoViewModel(
    private val ttGoFleetClientRepository: TestAppTomTomGoFleetClientRepository
) : ViewModel() {
    val partnerInfo: LiveData<PartnerInfo> = ttGoFleetClientRepository.partnerInfo

    fun updatePartnerInfo(partnerInfo: PartnerInfo): Unit = ttGoFleetClientRepository.updatePartnerInfo(partnerInfo)

}
