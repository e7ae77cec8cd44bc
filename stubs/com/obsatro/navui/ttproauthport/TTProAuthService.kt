// Stand-in for the fleet navigation app, which can't be had here: its auth service, bound by the
// SDK over AIDL. It keeps what it is sent and answers with the SDK's own status numbers.
package com.obsatro.navui.ttproauthport

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.obsatro.ttgofleet.authsdk.AuthenticationStatusListener
import com.obsatro.ttgofleet.authsdk.Configuration
import com.obsatro.ttgofleet.authsdk.ConnectionStatusListener
import com.obsatro.ttgofleet.authsdk.IAuthService
import com.obsatro.ttgofleet.authsdk.IAuthStatusChangedListener
import com.obsatro.ttgofleet.authsdk.ILifeCycleChangedListener
import com.obsatro.ttgofleet.authsdk.PartnerInfo
import com.obsatro.ttgofleet.authsdk.Token

class TTProAuthService : Service() {
    /** The token that this navigation app accepts as authorized. */
    var acceptedToken = ""
    var client: IBinder? = null
    var partnerInfo: PartnerInfo? = null
    var configuration: Configuration? = null
    var token: String? = null
    var loginRequests = 0
    var authStatusListener: IAuthStatusChangedListener? = null
    val lifecycleListeners = mutableListOf<ILifeCycleChangedListener>()

    private val binder = object : IAuthService.Stub() {
        override fun connect(client: IBinder): Int {
            if (this@TTProAuthService.client != null && this@TTProAuthService.client != client) {
                return ConnectionStatusListener.ERROR_MULTIPLE_CONNECTIONS
            }
            this@TTProAuthService.client = client
            return ConnectionStatusListener.CONNECTED
        }

        override fun disconnect(): Int {
            client = null
            return ConnectionStatusListener.DISCONNECTED
        }

        override fun sendPartnerInfo(partnerInfo: PartnerInfo): Boolean =
            whileConnected { this@TTProAuthService.partnerInfo = partnerInfo }

        override fun getVersion(): Int = VERSION

        override fun sendToken(token: Token): Boolean {
            this@TTProAuthService.token = token.token
            val status = when (token.token) {
                "" -> AuthenticationStatusListener.TOKEN_NOT_SET
                acceptedToken -> AuthenticationStatusListener.AUTHORIZED
                else -> AuthenticationStatusListener.ERROR_INVALID_TOKEN
            }
            authStatusListener?.onAuthStatusChanged(status)
            return true
        }

        override fun sendConfiguration(configuration: Configuration): Boolean =
            whileConnected { this@TTProAuthService.configuration = configuration }

        override fun requestUserLogin(): Boolean = whileConnected { loginRequests++ }

        override fun setAuthStatusChangedListener(listener: IAuthStatusChangedListener) {
            authStatusListener = listener
        }

        override fun removeAuthStatusChangedListener() {
            authStatusListener = null
        }

        override fun addLifecycleListener(listener: ILifeCycleChangedListener) {
            lifecycleListeners.add(listener)
        }
    }

    private fun whileConnected(keep: () -> Unit): Boolean {
        if (client == null) return false
        keep()
        return true
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        lifecycleListeners.forEach { it.onLifeCycleChanged(STATE_DESTROYED) }
        lifecycleListeners.clear()
        super.onDestroy()
    }

    companion object {
        const val VERSION = 7
        const val STATE_DESTROYED = 0
    }
}
