/*
 * Stores a token sent in the broadcast extras through the settings repository's updateToken.
 */
package com.obsatro.ttgofleet.authsdk.testapp.broadcast.action

import android.os.Bundle
import android.util.Log
import com.obsatro.ttgofleet.authsdk.testapp.AppContainer
import com.obsatro.ttgofleet.authsdk.testapp.TestAppMainApplication

class UpdateCustomTokenAction : Action {
    override val actionName: String =
        "com.obsatro.authentication.action.UPDATE_CUSTOM_TOKEN"

    override fun execute(
        context: TestAppMainApplication,
        appContainer: AppContainer,
        extras: Bundle?
    ) {
        val token = extras?.getString(EXTRA_TOKEN)
        Log.d(TAG, "token: $token")
        // A missing bundle or a missing TOKEN string leaves the stored token unchanged.
        token ?: return
        appContainer.settingsRepository.updateToken(token)
    }

    companion object {
        private const val TAG = "UpdateCustomTokenAction"
        /**
         * Extra key under which the sender must put the token as a String.
         */
        private const val EXTRA_TOKEN = "TOKEN"
    }
}
