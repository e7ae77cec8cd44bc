/*
 * Binds to an authentication service inside an installed fleet navigation app, runs a connection
 * and authentication state machine over that binding, and passes status changes to the caller's
 * listener and to TTGoFleetAuthenticationManager. connect() chooses its step from
 * connectionStatus. If unbound it calls bindService, and the ServiceConnection callback then runs
 * connectToService and adds a lifecycle listener. If bound but not connected it calls
 * connectToService, and if connected it only resends partner info. The remote service pushes auth
 * changes back through onAuthStatusChanged, because this object is itself the listener stub.
 * Public calls go through runIfConnected, which returns a default value when not connected or when
 * the call throws.
 */
package com.obsatro.ttgofleet.authsdk.internal

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Binder
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.obsatro.ttgofleet.authsdk.AuthenticationManager
import com.obsatro.ttgofleet.authsdk.AuthenticationStatusListener
import com.obsatro.ttgofleet.authsdk.ConnectionStatusListener
import com.obsatro.ttgofleet.authsdk.IAuthService
import com.obsatro.ttgofleet.authsdk.IAuthStatusChangedListener
import com.obsatro.ttgofleet.authsdk.ILifeCycleChangedListener
import com.obsatro.ttgofleet.authsdk.PartnerInfo
import com.obsatro.ttgofleet.authsdk.TomTomGoFleetClient

/**
 * As an object, one instance holds this state for the whole process, and the Stub base lets it be
 * handed to the remote service as the auth status callback.
 */
internal object TomTomGoFleetClientImpl : IAuthStatusChangedListener.Stub(),
  TomTomGoFleetClient {

  /**
   * Lifecycle state from the service that triggers teardown in setupLifeCycleListener.
   */
  private const val STATE_AUTH_SERVICE_DESTROY = 0

  private const val TAG = "TTGoFleetClient"

  private const val AUTH_SERVICE_CLASS_NAME = "com.obsatro.navui.ttproauthport.TTProAuthService"

  /**
   * Passed to the remote connect(); created once, so every connect sends the same Binder instance.
   */
  private val binder = Binder()

  /**
   * Must be set before connect(), because both the package lookup and bindService read it; reading
   * it unset throws UninitializedPropertyAccessException.
   */
  lateinit var context: Context

  // Connection status: CONNECTED, DISCONNECTED while the service is bound only, and
  // ERROR_NO_SERVICE_FOUND while it is not bound
  private var connectionStatus = ConnectionStatusListener.ERROR_NO_SERVICE_FOUND
  /**
   * Starts as ERROR_NOT_CONNECTED, is reset to TOKEN_NOT_SET on bind and connect, and is otherwise
   * overwritten by remote callbacks.
   */
  private var authStatus = AuthenticationStatusListener.ERROR_NOT_CONNECTED
  private var connectionStatusListener: ConnectionStatusListener? = null

  private var authService: IAuthService? = null
  /**
   * Kept so connectToService can resend it after a later bind; connect() and updatePartnerInfo
   * store it even when nothing is sent.
   */
  private var partnerInfo = PartnerInfo()

  /**
   * Only these package names are searched for the auth service; the first installed match in
   * package manager order wins.
   */
  private val GO_FLEET_PKG_LIST = arrayOf(
    "com.obsatro.gplay.navapp.gotruck",
    "com.obsatro.gplay.navapp.gofleet"
  )

  private val connection = object : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
      Log.i(TAG, "Service bind to GoTruckApp")
      // The status is set to DISCONNECTED (bound, not connected) before connectToService, so a
      // failed connect still reflects a live binding.
      authService = IAuthService.Stub.asInterface(service)
      connectionStatus = ConnectionStatusListener.DISCONNECTED
      authStatus = AuthenticationStatusListener.TOKEN_NOT_SET
      connectToService()
      setupLifeCycleListener()
    }

    override fun onServiceDisconnected(name: ComponentName) {
      Log.i(TAG, "Service unbind from GoTruckApp")
      // The shared manager reference is cleared first so no auth call reaches a dead binder; both
      // listeners then hear the reset statuses.
      TTGoFleetAuthenticationManager.authService = null
      authService = null
      connectionStatus = ConnectionStatusListener.ERROR_NO_SERVICE_FOUND
      authStatus = AuthenticationStatusListener.ERROR_NOT_CONNECTED
      notifyConnectionStatusChanged()
      notifyAuthStatusChanged()
    }
  }

  override fun connect(partnerInfo: PartnerInfo, connectionStatusListener: ConnectionStatusListener) {
    this.connectionStatusListener = connectionStatusListener
    this.partnerInfo = partnerInfo

    // Example: a first call sees ERROR_NO_SERVICE_FOUND and binds; a later call while CONNECTED
    // only sends the new partner info. Any other value does nothing.
    when (connectionStatus) {
      ConnectionStatusListener.CONNECTED -> updatePartnerInfo(partnerInfo)
      ConnectionStatusListener.DISCONNECTED -> connectToService()
      ConnectionStatusListener.ERROR_NO_SERVICE_FOUND -> bindService()
      else -> {
      }
    }
  }

  override fun disconnect() {
    // Only a CONNECTED status reaches the remote disconnect; the binding stays, so a later
    // connect() can reuse it without rebinding.
    if (isConnected()) {
      disconnectFromService()
    } else {
      Log.w(TAG, "Trying to disconnect when not connected")
    }
  }

  override fun getAuthenticationManager(): AuthenticationManager? {
    // Returns the shared manager only while connected, otherwise null.
    return runIfConnected("getAuthenticationManager", null) { TTGoFleetAuthenticationManager }
  }

  override fun updatePartnerInfo(partnerInfo: PartnerInfo): Boolean {
    this.partnerInfo = partnerInfo
    return runIfConnected("updatePartnerInfo", false) {
      authService?.sendPartnerInfo(this.partnerInfo) ?: false
    }
  }

  /**
   * Called by the remote service; the status is stored as is and forwarded to the manager.
   */
  override fun onAuthStatusChanged(status: Int) {
    authStatus = status
    notifyAuthStatusChanged()
  }

  override fun getVersion(): Int? {
    return runIfConnected("getVersion", null) {
      // A reported version of 0 becomes 1; the result is null when not connected, when no service
      // is held, or when the call throws.
      authService?.version?.let { if (it == 0) 1 else it }
    }
  }

  /**
   * errorMessage only prefixes the log line; any exception from block, including RemoteException,
   * is caught and defaultValue is returned.
   */
  private fun <T> runIfConnected(errorMessage: String, defaultValue: T, block: () -> T): T {
    return if (isConnected()) {
      runCatching(block)
        .onFailure { Log.e(TAG, "$errorMessage : ${it.message}") }
        .getOrDefault(defaultValue)
    } else {
      defaultValue
    }
  }

  private fun isConnected(): Boolean {
    return connectionStatus == ConnectionStatusListener.CONNECTED
  }

  private fun bindService() {
    // An existing binding is reused rather than bound again.
    if (authService != null) {
      connectToService()
      return
    }
    val intent = retrieveAuthServiceIntent()
    // Failure covers both no matching fleet package and bindService returning false; either way
    // the listener hears ERROR_NO_SERVICE_FOUND.
    if (
      (intent == null) ||
      !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    ) {
      Log.w(TAG, "unable to start Go Fleet app")
      connectionStatus = ConnectionStatusListener.ERROR_NO_SERVICE_FOUND
      notifyConnectionStatusChanged()
    }
  }

  private fun retrieveAuthServiceIntent(): Intent? {
    val pm = context.packageManager
    // Scans every installed package with its services listed; fleetPackageInfo is null when none
    // matches.
    val fleetPackageInfo = pm.getInstalledPackages(PackageManager.GET_SERVICES).find { isMatch(it) }
    var intent: Intent? = null
    if (fleetPackageInfo != null) {
      intent = Intent().apply {
        component = ComponentName(
          fleetPackageInfo.packageName,
          AUTH_SERVICE_CLASS_NAME
        )
      }
    }
    return intent
  }

  /**
   * Checks if fleet package name and service name are matching. Required service
   * implements the Auth SDK
   */
  private fun isMatch(packageInfo: PackageInfo): Boolean {
    val isFleetPackageName = packageInfo.packageName in GO_FLEET_PKG_LIST
    if (!isFleetPackageName) {
      return false
    }

    // A package without a services array counts as no match.
    packageInfo.services?.let { services ->
      return services.any { it?.name == AUTH_SERVICE_CLASS_NAME }
    }
    return false
  }

  /**
   * Called from the lifecycle listener after disconnectFromService; it returns early when no
   * service reference is held.
   */
  internal fun unbindService() {
    val localService = authService

    if (localService == null) {
      Log.w(TAG, "There is no bound service")
      return
    }

    try {
      context.unbindService(connection)
    } catch (e: IllegalArgumentException) {
      // Already unbound
    }
    TTGoFleetAuthenticationManager.authService = null
    authService = null
    // No listener is notified here, so callers that need notifications run disconnectFromService
    // first.
    connectionStatus = ConnectionStatusListener.ERROR_NO_SERVICE_FOUND
  }

  private fun setupLifeCycleListener() {
    try {
      // On destroy, disconnectFromService runs before unbindService while authService is still
      // set, so the remote disconnect has a binder to call.
      authService?.addLifecycleListener(object : ILifeCycleChangedListener.Stub() {
        override fun onLifeCycleChanged(state: Int) {
          if (state == STATE_AUTH_SERVICE_DESTROY) {
            disconnectFromService()
            unbindService()
          }
        }
      }
      )
    } catch (e: RemoteException) {
      Log.e(TAG, "setupLifeCycleListener failed : ${e.message}")
    }
  }

  private fun connectToService() {
    try {
      // The remote connect() result becomes the status directly; a null service leaves
      // DISCONNECTED (bound, not connected), so isConnected() stays false.
      connectionStatus =
        authService?.connect(binder) ?: ConnectionStatusListener.DISCONNECTED
      if (isConnected()) {
        authStatus = AuthenticationStatusListener.TOKEN_NOT_SET
        TTGoFleetAuthenticationManager.authService = authService
      }
      // Runs even when connect() did not return CONNECTED; runIfConnected then returns false
      // without calling the service.
      updatePartnerInfo(partnerInfo)
      // Registers this object for auth status pushes, even when connect did not return CONNECTED.
      authService?.setAuthStatusChangedListener(this)
    } catch (e: RemoteException) {
      Log.e(TAG, "connect failed : ${e.message}")
      // After a remote failure both statuses fall back, and the notifications below still fire.
      connectionStatus = ConnectionStatusListener.DISCONNECTED
      authStatus = AuthenticationStatusListener.ERROR_NOT_CONNECTED
    }
    notifyConnectionStatusChanged()
    notifyAuthStatusChanged()
  }

  internal fun disconnectFromService() {
    try {
      // The remote disconnect result becomes the status, or DISCONNECTED when no service is held.
      connectionStatus = authService
        ?.disconnect() ?: ConnectionStatusListener.DISCONNECTED
      authService?.removeAuthStatusChangedListener()
      authStatus = AuthenticationStatusListener.ERROR_NOT_CONNECTED
      TTGoFleetAuthenticationManager.authService = null
      notifyConnectionStatusChanged()
      notifyAuthStatusChanged()
    } catch (e: RemoteException) {
      Log.e(TAG, "disconnect failed : ${e.message}")
    }
    // Cleared even when the remote calls threw, so the caller must pass a listener again on the
    // next connect().
    connectionStatusListener = null
  }

  private fun notifyConnectionStatusChanged() {
    Log.d(TAG, "Connection Status = ${connectionStatus}")
    connectionStatusListener?.onConnectionStatusChanged(connectionStatus)
  }

  private fun notifyAuthStatusChanged() {
    Log.d(TAG, "Auth Status = ${authStatus}")
    // Auth status goes through the manager, not through the connection listener.
    TTGoFleetAuthenticationManager.notifyAuthStatusChanged(authStatus)
  }
}
