/*
 * Routes incoming broadcasts to Action handlers by matching the intent's action string. When the
 * receiver is built, each handler from createActions is registered under its actionName. onReceive
 * then looks up the intent's action and, on a match, runs that handler with the application, the
 * application's appContainer and the intent extras. Unknown actions only produce a log line.
 */
package com.obsatro.ttgofleet.authsdk.testapp.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.obsatro.ttgofleet.authsdk.testapp.TestAppMainApplication
import com.obsatro.ttgofleet.authsdk.testapp.broadcast.action.Action
import com.obsatro.ttgofleet.authsdk.testapp.broadcast.action.AppStartAction
import com.obsatro.ttgofleet.authsdk.testapp.broadcast.action.TokenRequestAction
import com.obsatro.ttgofleet.authsdk.testapp.broadcast.action.UpdateCustomTokenAction

class TestAppBroadcastReceiver : BroadcastReceiver() {

    /**
     * Keyed by actionName, so a second handler with the same name would replace the earlier one.
     */
    private val actionMap: MutableMap<String, Action> = LinkedHashMap()

    init {
        for (action in createActions()) {
            actionMap[action.actionName] = action
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "onReceive, intent: $intent")
        if (intent == null || context == null) {
            Log.e(TAG, "Skip onReceive() because of invalid Context or Intent")
            return
        }

        // Requires the application class to be TestAppMainApplication, or this cast throws.
        val testApp = context.applicationContext as TestAppMainApplication
        val actionName = intent.action
        // A null or unregistered action matches no key, so the broadcast is only logged.
        if (actionName in actionMap.keys) {
            val action = actionMap[intent.action]
            if (action != null) {
                Log.d(TAG, "execute ${action.actionName}")
                action.execute(
                    context = testApp,
                    appContainer = testApp.appContainer,
                    extras = intent.extras)
            }
        }
    }

    private fun createActions(): ArrayList<Action> {
        return arrayListOf(
            TokenRequestAction(),
            UpdateCustomTokenAction(),
            AppStartAction())
    }

    companion object {
        private const val TAG = "TestAppBroadcast"
    }
}
