/*
 * Extension functions fetch the shared AppContainer from the application, which must be a
 * TestAppMainApplication; the Fragment version also requires an attached activity.
 */
package com.obsatro.ttgofleet.authsdk.testapp.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import com.obsatro.ttgofleet.authsdk.testapp.AppContainer
import com.obsatro.ttgofleet.authsdk.testapp.TestAppMainApplication

fun Activity.appContainer(): AppContainer = (application as TestAppMainApplication).appContainer

fun Fragment.appContainer(): AppContainer = (activity!!.application as TestAppMainApplication).appContainer
