/*
 * Contract for broadcast handlers: the receiver matches actionName against the intent action, then
 * calls execute.
 */
package com.obsatro.ttgofleet.authsdk.testapp.broadcast.action

import android.os.Bundle
import com.obsatro.ttgofleet.authsdk.testapp.AppContainer
import com.obsatro.ttgofleet.authsdk.testapp.TestAppMainApplication

interface Action {
    fun execute(context: TestAppMainApplication, appContainer: AppContainer, extras: Bundle?)
    val actionName: String
}
