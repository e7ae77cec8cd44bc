package com.obsatro.ttgofleet.authsdk.testapp.broadcast.action

import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.lifecycle.Observer
import com.obsatro.ttgofleet.authsdk.ConnectionStatusListener
import com.obsatro.ttgofleet.authsdk.testapp.AppContainer
import com.obsatro.ttgofleet.authsdk.testapp.TestAppMainApplication
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppSettingsRepository
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppTomTomGoFleetClientRepository
import com.obsatro.ttgofleet.authsdk.testapp.utils.OperationMode
import com.obsatro.ttgofleet.authsdk.testapp.utils.TokenConfiguration
import com.obsatro.ttgofleet.authsdk.testapp.utils.toOperationMode
import com.obsatro.ttgofleet.authsdk.testapp.utils.toTokenConfiguration

/**
 * Answers a token request by connecting and then, once connected, either asking for user login or
 * pushing a token, according to the stored operation mode.
 */
class TokenRequestAction : Action {

    override val actionName: String = "com.obsatro.authentication.action.REQUEST_TOKEN"

    override fun execute(context: TestAppMainApplication, appContainer: AppContainer, extras: Bundle?) {
        // A null stored delay becomes the default, so the response is posted with no delay.
        val delay = getRequestDelay(appContainer) ?: TestAppSettingsRepository.DEFAULT_RESPONSE_IN_MS
        Log.d(TAG, "operation mode = ${getOperationMode(appContainer)}, response delay {$delay}")
        when (getOperationMode(appContainer)) {
            OperationMode.LOGIN_REQUIRED -> sendLoginRequired(appContainer, delay)
            OperationMode.SEND_TOKEN_AUTO -> sendToken(appContainer, delay)
            else -> {}
        }
    }

    private fun sendLoginRequired(appContainer: AppContainer, delay: Long) {
        val ttGoFleetClientRepository = appContainer.ttGoFleetClientRepository
        val partnerInfo = ttGoFleetClientRepository.partnerInfo.value

        // Without partner info no connect call is made, yet the observer below is still registered
        // and waits for CONNECTED, until a newer request replaces it.
        if (partnerInfo != null) {
            Log.d(TAG, "connect")
            ttGoFleetClientRepository.connect(partnerInfo)
        }

        // The observer removes itself after the first CONNECTED status, so each request triggers
        // at most one login request, and it stays registered until that status or a newer request
        // arrives.
        var observer: Observer<Int>? = null
        observer = Observer<Int> {
            if (it != null && it == ConnectionStatusListener.CONNECTED) {
                Log.d(TAG, "connected")
                // The login request is delayed by delay milliseconds; with delay 500 it runs half
                // a second after the connected status.
                handler.postDelayed({
                    ttGoFleetClientRepository.requestUserLogin()
                }, delay)
                ttGoFleetClientRepository.connectionStatus.removeObserver(observer!!)
            }
        }

        observeInPlaceOfPending(ttGoFleetClientRepository, observer)
    }

    private fun sendToken(appContainer: AppContainer, delay: Long) {
        val ttGoFleetClientRepository = appContainer.ttGoFleetClientRepository
        val partnerInfo = ttGoFleetClientRepository.partnerInfo.value
        if (partnerInfo != null) {
            Log.d(TAG, "connect")
            ttGoFleetClientRepository.connect(partnerInfo)
        }

        var observer: Observer<Int>? = null
        observer = Observer<Int> {
            if (it != null && it == ConnectionStatusListener.CONNECTED) {
                Log.d(TAG, "connected")
                // The token is read when the connection is reported, not when the request arrives,
                // so settings changed in between take effect.
                val token = getToken(appContainer)
                Log.d(TAG, "set token")
                handler.postDelayed({
                    ttGoFleetClientRepository.setToken(token)
                }, delay)
                ttGoFleetClientRepository.connectionStatus.removeObserver(observer!!)
            }
        }

        observeInPlaceOfPending(ttGoFleetClientRepository, observer)
    }

    /**
     * Registers the observer of this request in place of the one of an earlier request that still
     * waits, so only the newest request answers the next CONNECTED status.
     */
    private fun observeInPlaceOfPending(
        ttGoFleetClientRepository: TestAppTomTomGoFleetClientRepository,
        observer: Observer<Int>
    ) {
        pendingObserver?.let { ttGoFleetClientRepository.connectionStatus.removeObserver(it) }
        pendingObserver = observer
        ttGoFleetClientRepository.connectionStatus.observeForever(observer)
    }

    private fun getOperationMode(appContainer: AppContainer): OperationMode =
        appContainer.settingsRepository.operationMode.value.toOperationMode()

    private fun getRequestDelay(appContainer: AppContainer): Long? =
        appContainer.settingsRepository.responseDelay.value

    private fun getTokenConfiguration(appContainer: AppContainer): TokenConfiguration =
        appContainer.settingsRepository.tokenConfiguration.value.toTokenConfiguration()

    private fun getCustomToken(appContainer: AppContainer): String? =
        appContainer.settingsRepository.customToken.value

    private fun getInvalidToken(appContainer: AppContainer): String =
        appContainer.settingsRepository.invalidToken

    private fun getValidToken(appContainer: AppContainer): String =
        appContainer.settingsRepository.validToken

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs this action.
     */
    private val handler: Handler = Handler()

    companion object {
        private const val TAG = "TokenRequestAction"

        /**
         * The observer of the latest request that still waits for CONNECTED. It is kept here
         * because each broadcast gets a new receiver and so a new action.
         */
        private var pendingObserver: Observer<Int>? = null
    }

    private fun getToken(appContainer: AppContainer): String {
        return when (getTokenConfiguration(appContainer)) {
            TokenConfiguration.VALID_TOKEN -> getValidToken(appContainer)
            TokenConfiguration.INVALID_TOKEN -> getInvalidToken(appContainer)
            // A missing custom token is sent as an empty string rather than skipping the response.
            TokenConfiguration.CUSTOM_TOKEN -> getCustomToken(appContainer)
                ?: "" // use empty token if no value is set
        }
    }
}
