/*
 * Forwards token, configuration and login requests to IAuthService and fans the authentication
 * status out to listeners. With a service bound, each request returns the remote call's own
 * result, or false after logging a RemoteException. notifyAuthStatusChanged caches the latest
 * status before dispatch, so any listener added later is told it at once.
 */
package com.obsatro.ttgofleet.authsdk.internal

import android.os.RemoteException
import android.util.Log
import com.obsatro.ttgofleet.authsdk.AuthenticationManager
import com.obsatro.ttgofleet.authsdk.AuthenticationStatusListener
import com.obsatro.ttgofleet.authsdk.Configuration
import com.obsatro.ttgofleet.authsdk.IAuthService
import com.obsatro.ttgofleet.authsdk.Token
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Singleton state shared by every client: authService is null until the service is bound, and
 * every request method then returns false without calling anything. The listener set may change
 * on any thread, even while a status is dispatched.
 */
internal object TTGoFleetAuthenticationManager : AuthenticationManager {
    private const val TAG: String = "AuthenticationManager"
    private val listeners = CopyOnWriteArraySet<AuthenticationStatusListener>()
    /**
     * Starts as ERROR_NOT_CONNECTED, so a listener added before any status arrives receives that
     * code.
     */
    var authStatus = AuthenticationStatusListener.ERROR_NOT_CONNECTED
    var authService: IAuthService? = null

    override fun setToken(token: String): Boolean = authService?.let {
        try {
            it.sendToken(Token(token))
        } catch (e: RemoteException) {
            Log.e(TAG, "setToken failed : ${e.message}")
            false
        }
    } ?: false.also {
        Log.i(TAG, "Service not ready")
    }

    override fun setConfiguration(configuration: Configuration): Boolean = authService?.let {
        try {
            it.sendConfiguration(configuration)
        } catch (e: RemoteException) {
            Log.e(TAG, "setConfiguration failed : ${e.message}")
            false
        }
    } ?: false.also {
        Log.i(TAG, "Service not ready")
    }

    override fun requestUserLogin(): Boolean = authService?.let {
        try {
            it.requestUserLogin()
        } catch (e: RemoteException) {
            Log.e(TAG, "requestUserLogin failed : ${e.message}")
            false
        }
    } ?: false.also {
        Log.i(TAG, "Service not ready")
    }

    override fun addAuthenticationStatusListener(authenticationStatusListener: AuthenticationStatusListener) {
        // Adding a listener that is already registered leaves the set unchanged, but the next line
        // still calls it with the current status.
        listeners.add(authenticationStatusListener)
        authenticationStatusListener.onAuthenticationStatusChanged(authStatus)
    }

    override fun removeAuthenticationStatusListener(authenticationStatusListener: AuthenticationStatusListener) {
        listeners.remove(authenticationStatusListener)
    }

    internal fun notifyAuthStatusChanged(status: Int) {
        authStatus = status
        // CopyOnWriteArraySet iterates over a snapshot, so this loop does not see listeners added
        // or removed during dispatch.
        listeners.forEach { it.onAuthenticationStatusChanged(status) }
    }

}
