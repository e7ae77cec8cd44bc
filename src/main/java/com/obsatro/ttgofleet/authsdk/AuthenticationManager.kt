package com.obsatro.ttgofleet.authsdk

/**
 * This interface holds the methods needed to manage the authentication and the authentication status
 */
interface AuthenticationManager {

    /**
     * Set the TomTom PIP authentication token
     * @param token : token string
     * @return true if the method is properly called, n.b. it does not guarantee the authentication
     */
    fun setToken(token: String): Boolean

    /**
     * Set the TomTom PIP Application configuration
     * @param configuration : Configuration model object containing the needed value
     * @return true if the method is properly called
     */
    fun setConfiguration(configuration: Configuration): Boolean

    /**
     * Trigger the login UI from the HMI application
     * @return true if the method is properly called, n.b. no certitude about the UI
     */
    fun requestUserLogin(): Boolean

    /**
     * addAuthenticationStatusListener
     * @param authenticationStatusListener : Object implementing [AuthenticationStatusListener]
     */
    fun addAuthenticationStatusListener(authenticationStatusListener: AuthenticationStatusListener)

    /**
     * removeAuthenticationStatusListener
     * @param authenticationStatusListener : previously plugged [AuthenticationStatusListener]
     */
    fun removeAuthenticationStatusListener(authenticationStatusListener: AuthenticationStatusListener)
}
