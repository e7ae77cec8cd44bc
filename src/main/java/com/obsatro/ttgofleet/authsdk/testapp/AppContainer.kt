/*
 * Builds the app's shared objects: a repository wrapping the client returned by getClient, a
 * settings repository, and a view-model factory that receives both repositories.
 */
package com.obsatro.ttgofleet.authsdk.testapp

import com.obsatro.ttgofleet.authsdk.TomTomGoFleetClient
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppSettingsRepository
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppTomTomGoFleetClientRepository
import com.obsatro.ttgofleet.authsdk.testapp.viewmodels.TestAppViewModelFactory

class AppContainer(applicationContext: TestAppMainApplication) {

    val ttGoFleetClientRepository: TestAppTomTomGoFleetClientRepository =
        TestAppTomTomGoFleetClientRepository(
            applicationContext,
            TomTomGoFleetClient.getClient(applicationContext)
        )

    val settingsRepository = TestAppSettingsRepository(applicationContext)

    val viewModelFactory: TestAppViewModelFactory

    /**
     * Must stay below both repository declarations, because Kotlin runs property initializers and
     * init blocks in declaration order.
     */
    init {
        viewModelFactory = TestAppViewModelFactory(ttGoFleetClientRepository, settingsRepository)
    }
}
