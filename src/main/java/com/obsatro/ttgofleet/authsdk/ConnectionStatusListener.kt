package com.obsatro.ttgofleet.authsdk

/**
 * Connection codes are separate from authentication codes and reuse the same Int values, so a 0 or
 * 1 means different things depending on which listener receives it.
 */
interface ConnectionStatusListener {
    companion object {

        /**
         * Nominal status, you can now use the GoFleet Partner Integration Platform
         */
        const val CONNECTED = 0

        /**
         * Nominal status, request the user or the partner to launch the TomTom GoFleet No Sync App
         */
        const val DISCONNECTED = 1

        /**
         * Error status, background partner is not able to initiate connection when another HMI
         * application is already connected
         */
        const val ERROR_MULTIPLE_CONNECTIONS = 2

        /**
         * Error status, background partner is not able to initiate connection, hide the GoFleet
         * functionalities
         */
        const val ERROR_NO_SERVICE_FOUND = 3

    }
    /**
     * onConnectionStatusChanged
     * @param status : new connection status, see [ConnectionStatusListener]
     */
    fun onConnectionStatusChanged(status: Int)
}
