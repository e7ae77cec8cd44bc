package com.obsatro.ttgofleet.authsdk

/**
 * Implement the [AuthenticationStatusListener]
 */
interface AuthenticationStatusListener {
    /**
     * These codes are plain Ints, not an enum, so listeners must compare against the constants;
     * values 0 to 4 are the ones defined here, and the manager starts at ERROR_NOT_CONNECTED.
     */
    companion object {

        /**
         * Nominal status, you can now use the GoFleet Partner Integration Platform
         */
        const val AUTHORIZED = 0

        /**
         * Token is not set
         */
        const val TOKEN_NOT_SET = 1

        /**
         * Token is invalid, please ask for user login or set a valid token
         */
        const val ERROR_INVALID_TOKEN = 2

        /**
         * authentication button needs to be hidden
         */
        const val ERROR_NOT_CONNECTED = 3

        /**
         * authentication button needs to be hidden
         */
        const val ERROR_INTERNET_CONNECTION_FAILED = 4

    }

    /**
     * onAuthenticationStatusChanged
     * @param status : new authentication status, see [AuthenticationStatusListener]
     */
    fun onAuthenticationStatusChanged(status: Int)
}
