package com.obsatro.ttgofleet.authsdk.testapp.repositories

import androidx.lifecycle.MutableLiveData
import com.obsatro.ttgofleet.authsdk.AuthenticationStatusListener
import com.obsatro.ttgofleet.authsdk.Configuration
import com.obsatro.ttgofleet.authsdk.ConnectionStatusListener
import com.obsatro.ttgofleet.authsdk.PartnerInfo
import com.obsatro.ttgofleet.authsdk.TomTomGoFleetClient
import com.obsatro.ttgofleet.authsdk.testapp.R
import com.obsatro.ttgofleet.authsdk.testapp.TestAppMainApplication

/**
 *  Repository to expose properties and functions of TomTomGoFleetClient.
 */
class TestAppTomTomGoFleetClientRepository(
    private val applicationContext: TestAppMainApplication,
    private val ttGoFleetClient: TomTomGoFleetClient
) {

    /**
     * Holds the result of the most recent SDK call that returns a value. Later calls overwrite it.
     */
    val returnValue by lazy { MutableLiveData(false) }
    /**
     * -1 remains until the first status callback arrives.
     */
    val connectionStatus by lazy { MutableLiveData(UNKNOWN_STATUS) }
    val authStatus by lazy { MutableLiveData(UNKNOWN_STATUS) }
    val isAuthManagerRetrieved by lazy { MutableLiveData(false) }
    val isAuthListenerSubscribed by lazy { MutableLiveData(false) }
    val version by lazy {
        MutableLiveData(applicationContext.getString(R.string.testapp_status_placeholder))
    }

    val partnerInfo by lazy {
        MutableLiveData(
            PartnerInfo(
                applicationContext.getString(R.string.app_name),
                DEFAULT_PARTNER_INFO_PHONE_NUMBER,
                DEFAULT_PARTNER_INFO_WEBSITE,
                DEFAULT_PARTNER_INFO_EMAIL
            )
        )
    }

    /** TomTomGoFleet Authentication Manager */
    fun getAuthManager() =
        ttGoFleetClient.getAuthenticationManager().also { isAuthManagerRetrieved.value = it != null }

    /** ConnectionStatusListener to receive connection status change events. */
    private val connectionStatusListener = object : ConnectionStatusListener {
        override fun onConnectionStatusChanged(status: Int) {
            // postValue lets the SDK deliver callbacks on any thread.
            connectionStatus.postValue(status)
        }
    }

    /** AuthenticationStatusListener to receive authentication status change events. */
    private val authenticationStatusListener = object : AuthenticationStatusListener {
        override fun onAuthenticationStatusChanged(status: Int) {
            authStatus.postValue(status)
        }
    }

    /** Connect the client and register the partnerInfo and listener. */
    fun connect(info: PartnerInfo) {
        ttGoFleetClient.connect(info, connectionStatusListener)
    }

    /** Disconnect the client. */
    fun disconnect() {
        ttGoFleetClient.disconnect()
    }

    /** Update the partner info. */
    fun updatePartnerInfo(info: PartnerInfo) {
        // The shown partnerInfo changes even when the SDK rejects the update; only returnValue
        // reports the outcome.
        partnerInfo.value = info
        returnValue.value = ttGoFleetClient.updatePartnerInfo(info)
    }

    /** Sets a token. */
    fun setToken(token: String) {
        // When no manager is available, returnValue keeps its previous result.
        getAuthManager()?.let { returnValue.value = it.setToken(token) }
    }

    /** Set the authentication configuration [Configuration]. */
    fun setConfiguration(configuration: Configuration) {
        getAuthManager()?.let { returnValue.value = it.setConfiguration(configuration) }
    }

    /** Adds an [AuthenticationStatusListener] that will listen to the status callback events of the authentication request. */
    fun addAuthenticationStatusListener() {
        getAuthManager()?.let {
            it.addAuthenticationStatusListener(authenticationStatusListener)
            // The flag is set only when a manager took the listener.
            isAuthListenerSubscribed.value = true
        }
    }

    fun removeAuthenticationStatusListener() {
        getAuthManager()?.removeAuthenticationStatusListener(authenticationStatusListener)
        isAuthListenerSubscribed.value = false
    }

    /** Starts the authentication flow. */
    fun requestUserLogin() {
        getAuthManager()?.let { returnValue.value = it.requestUserLogin() }
    }

    /** Loads the SDK version into [version]. */
    fun getVersion() {
        ttGoFleetClient.getVersion()?.let { version.value = it.toString() }
    }

    companion object {
        /**
         * Both statuses start at -1 until the SDK reports one.
         */
        private const val UNKNOWN_STATUS = -1

        private const val DEFAULT_PARTNER_INFO_PHONE_NUMBER = "+123456789"
        private const val DEFAULT_PARTNER_INFO_WEBSITE = "www.partner.example"
        private const val DEFAULT_PARTNER_INFO_EMAIL = "partner@mail.example"
    }
}
