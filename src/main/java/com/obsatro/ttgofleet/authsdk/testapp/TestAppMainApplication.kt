/*
 * Builds the AppContainer in onCreate, before any activity starts, so activities can read it.
 */
package com.obsatro.ttgofleet.authsdk.testapp

import android.app.Application

class TestAppMainApplication : Application() {

    lateinit var appContainer: AppContainer

    override fun onCreate() {
        super.onCreate()
        appContainer = AppContainer(this)
    }
}
