/*
 * Handles the start broadcast by showing a short toast. It reads neither the container nor the
 * extras, so any extras sent with the broadcast are ignored.
 */
package com.obsatro.ttgofleet.authsdk.testapp.broadcast.action

import android.os.Bundle
import android.widget.Toast
import com.obsatro.ttgofleet.authsdk.testapp.AppContainer
import com.obsatro.ttgofleet.authsdk.testapp.TestAppMainApplication

class AppStartAction : Action {
    override val actionName: String = "com.obsatro.navui.action.START"

    override fun execute(context: TestAppMainApplication, appContainer: AppContainer, extras: Bundle?) {
        Toast.makeText(context, "GO Fleet is started", Toast.LENGTH_SHORT).show()
    }
}
