package com.obsatro.ttgofleet.authsdk

import android.content.Context
import com.obsatro.ttgofleet.authsdk.internal.TomTomGoFleetClientImpl

/**
 * Interface for receiving information from a TomTomGoFleetService Client
 */
interface TomTomGoFleetClient {
    companion object {

        /**
         * Returns a client to the (calling) application to allow for communication
         *
         * @param context The context of the application that will be hosting the client
         * @return The [TomTomGoFleetClient] through which the Client of this instance can be established
         */
        @JvmStatic
        fun getClient(context: Context): TomTomGoFleetClient {
            // Every call returns the same TomTomGoFleetClientImpl object, and each call replaces
            // its context. The application context is stored rather than the caller's, so an
            // Activity passed in is not kept alive by the shared instance.
            return TomTomGoFleetClientImpl.apply {
                this.context = context.applicationContext
            }
        }
    }

    /**
     * Connect Call
     * @param partnerInfo : [PartnerInfo] Object with Partner specification information
     * @param connectionStatusListener : [ConnectionStatusListener] Listener for reception of service status information
     */
    fun connect(partnerInfo: PartnerInfo, connectionStatusListener: ConnectionStatusListener)

    /**
     * Disconnect Call
     */
    fun disconnect()

    /**
     * The [AuthenticationManager] allows the HMI application to set the TomTom PIP token
     * @return the SDK [AuthenticationManager] object
     */
    fun getAuthenticationManager(): AuthenticationManager?

    /**
     * Update the PartnerInfo at any time after connection in case of modification in the Partner connection data
     *
     * @param partnerInfo : [PartnerInfo] Object with connection specifications
     * @return success: [Boolean]
     */
    fun updatePartnerInfo(partnerInfo: PartnerInfo) : Boolean

    /**
     * Returns the version of the TomTomGoFleetService to the Client
     * @return version if properly connected, null otherwise
     */
    fun getVersion(): Int?

}
