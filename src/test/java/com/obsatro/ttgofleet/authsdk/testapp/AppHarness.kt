/*
 * Gives Robolectric tests one way to run TestAppMainActivity. start() can first install the
 * navigation service through installNavigationApp, then builds the activity with setup(). After
 * that, click, type and openTab act on real views and idle the main looper, so posted work has run
 * before the next assertion. The two controllers are the only shared state: activity and standIn
 * throw until start or installNavigationApp has set them, and stop() accepts either being null.
 */
package com.obsatro.ttgofleet.authsdk.testapp

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.obsatro.navui.ttproauthport.TTProAuthService
import com.obsatro.navui.ttproauthport.installNavigationApp
import com.obsatro.ttgofleet.authsdk.testapp.views.TestAppStatusViewItemView
import java.time.Duration
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController

/**
 * Runs the test app as its manifest joins it, beside the navigation app's stand-in, and drives it
 * through its own views. After each test the activity and the stand-in are destroyed, which leaves
 * the SDK's shared client unbound for the next test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppHarness {
    protected val app get() = RuntimeEnvironment.getApplication() as TestAppMainApplication
    private var navigationApp: ServiceController<TTProAuthService>? = null
    private var activityController: ActivityController<TestAppMainActivity>? = null
    /**
     * Reads the service held by the most recently installed controller, so after
     * installNavigationApp runs again it gives the new instance.
     */
    protected val standIn: TTProAuthService get() = navigationApp!!.get()
    protected val activity: TestAppMainActivity get() = activityController!!.get()

    protected fun installNavigationApp() {
        navigationApp = installNavigationApp(app, app.getString(R.string.default_valid_token))
    }

    protected fun destroyNavigationApp() {
        // Does nothing when no service was installed, as with start(withNavigationApp = false);
        // otherwise destroy() runs TTProAuthService.onDestroy, which tells its lifecycle
        // listeners, and idle() lets the app react.
        navigationApp?.destroy()
        idle()
    }

    protected fun start(withNavigationApp: Boolean = true) {
        if (withNavigationApp) installNavigationApp()
        activityController = Robolectric.buildActivity(TestAppMainActivity::class.java).setup()
        idle()
    }

    @After
    fun stop() {
        // Pauses, stops and destroys in lifecycle order, and is skipped when the test never called
        // start.
        activityController?.pause()?.stop()?.destroy()
        destroyNavigationApp()
    }

    /**
     * Advances virtual time by the given amount, 100 ms by default, and runs the tasks due by
     * then, so a post delayed beyond that window stays queued.
     */
    protected fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Picks the tab whose text equals the string resource; first throws NoSuchElementException
     * when none matches, and the page change gets 1000 ms of looper time.
     */
    protected fun openTab(titleId: Int) {
        val tabs = activity.findViewById<TabLayout>(R.id.testapp_tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == app.getString(titleId) }.select()
        idle(1000)
    }

    protected fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    protected fun type(id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        idle()
    }

    protected fun status(id: Int): String = activity.findViewById<TestAppStatusViewItemView>(id).getValueText()

    protected fun string(id: Int): String = app.getString(id)

    protected fun connect() = click(R.id.testapp_connect)
}
