// Stand-in for the fleet navigation app, which can't be had here: installs its auth service for
// an Application under Robolectric, where the SDK finds and binds it.
package com.obsatro.navui.ttproauthport

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

const val NAVIGATION_APP_PACKAGE = "com.obsatro.gplay.navapp.gofleet"

/**
 * Installs the navigation app with its auth service, which accepts [acceptedToken]. The returned
 * controller's get() holds the service's state, and its destroy() ends the service.
 */
fun installNavigationApp(application: Application, acceptedToken: String): ServiceController<TTProAuthService> {
    val component = ComponentName(NAVIGATION_APP_PACKAGE, TTProAuthService::class.java.name)
    shadowOf(application.packageManager).installPackage(PackageInfo().apply {
        packageName = NAVIGATION_APP_PACKAGE
        services = arrayOf(ServiceInfo().apply {
            packageName = NAVIGATION_APP_PACKAGE
            name = component.className
        })
    })
    val controller = Robolectric.buildService(TTProAuthService::class.java).create()
    controller.get().acceptedToken = acceptedToken
    shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
        Intent().setComponent(component), component, controller.get().onBind(null)
    )
    return controller
}
