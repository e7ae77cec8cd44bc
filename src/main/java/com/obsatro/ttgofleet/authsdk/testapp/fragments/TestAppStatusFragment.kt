/*
 * Shows a read-only status screen for the authentication SDK test app. The layout id passed to the
 * Fragment constructor is inflated by the superclass, and then six status rows are bound to their
 * views. Each row subscribes to one LiveData of the view model, which comes from the app
 * container's factory. Boolean values are turned into paired labels, integer connection and
 * authentication codes are mapped to labels, and the version string is shown unchanged.
 */
package com.obsatro.ttgofleet.authsdk.testapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.obsatro.ttgofleet.authsdk.AuthenticationStatusListener
import com.obsatro.ttgofleet.authsdk.ConnectionStatusListener
import com.obsatro.ttgofleet.authsdk.testapp.R
import com.obsatro.ttgofleet.authsdk.testapp.utils.appContainer
import com.obsatro.ttgofleet.authsdk.testapp.viewmodels.TestAppStatusViewModel
import com.obsatro.ttgofleet.authsdk.testapp.views.TestAppStatusViewItemView

/**
 * Test App Status screen
 */
class TestAppStatusFragment : Fragment(R.layout.testapp_statusview) {

    private lateinit var returnValue: TestAppStatusViewItemView
    private lateinit var connectStatus: TestAppStatusViewItemView
    private lateinit var authStatus: TestAppStatusViewItemView
    private lateinit var authManagerStatus: TestAppStatusViewItemView
    private lateinit var authListenerStatus: TestAppStatusViewItemView
    private lateinit var version: TestAppStatusViewItemView
    /**
     * Created lazily on first access and scoped to this fragment, so it is not recreated when the
     * view is rebuilt.
     */
    private val viewModel: TestAppStatusViewModel by viewModels { appContainer().viewModelFactory }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Because a layout id is given to the constructor, the superclass inflates that layout
        // here, which is why the non-null assertion is expected to hold.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        initialize(view)
        return view
    }

    private fun initialize(view: View) {
        // The rows must be assigned before the observers are registered, because a LiveData that
        // already holds a value delivers it to a new observer once the owner is started. The
        // handlers read these lateinit fields, and reading one before it is set throws
        // UninitializedPropertyAccessException.
        returnValue = view.findViewById(R.id.testapp_returnValue)
        connectStatus = view.findViewById(R.id.testapp_connectStatus)
        authStatus = view.findViewById(R.id.testapp_authStatus)
        authManagerStatus = view.findViewById(R.id.testapp_authManagerStatus)
        authListenerStatus = view.findViewById(R.id.testapp_authListenerStatus)
        version = view.findViewById(R.id.testapp_version)

        // Observing with viewLifecycleOwner ties each subscription to this view instance, so
        // updates stop when the view is destroyed and a rebuilt view registers fresh observers.
        viewModel.returnValue.observe(viewLifecycleOwner, object: Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                // takeIf keeps the "true" string only when value is true; for false it yields null
                // and the elvis operator substitutes the "false" string. For example, false gives
                // null, which gives the false label.
                returnValue.setValueText(getString(R.string.testapp_return_value_true).takeIf { value } ?: getString(R.string.testapp_return_value_false))
            }
        })
        viewModel.connectStatus.observe(viewLifecycleOwner, object: Observer<Int> {
            override fun onChanged(result: Int) {
                connectStatus.setValueText(connectStatusToString(result))
            }
        })
        viewModel.authStatus.observe(viewLifecycleOwner, object: Observer<Int> {
            override fun onChanged(result: Int) {
                authStatus.setValueText(authStatusToString(result))
            }
        })
        viewModel.isAuthManagerRetrieved.observe(viewLifecycleOwner, object: Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                authManagerStatus.setValueText(getString(R.string.testapp_auth_manager_status_retrieved).takeIf { value } ?: getString(R.string.testapp_auth_manager_status_not_retrieved))
            }
        })
        viewModel.isAuthListenerSubscribed.observe(viewLifecycleOwner, object: Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                authListenerStatus.setValueText(getString(R.string.testapp_auth_listener_status_subscribed).takeIf { value } ?: getString(R.string.testapp_auth_listener_status_not_subscribed))
            }
        })
        viewModel.version.observe(viewLifecycleOwner, object: Observer<String> {
            override fun onChanged(value: String) {
                version.setValueText(value)
            }
        })
    }

    /**
     * Only the four listed connection codes get their own label; any other integer falls through
     * to the shared placeholder text.
     */
    private fun connectStatusToString(connectStatus: Int): String {
        return when (connectStatus) {
            ConnectionStatusListener.CONNECTED -> getString(R.string.testapp_connect_status_connected)
            ConnectionStatusListener.DISCONNECTED -> getString(R.string.testapp_connect_status_disconnected)
            ConnectionStatusListener.ERROR_MULTIPLE_CONNECTIONS -> getString(R.string.testapp_connect_status_multiple_connections)
            ConnectionStatusListener.ERROR_NO_SERVICE_FOUND -> getString(R.string.testapp_connect_status_multiple_no_service_found)
            else -> getString(R.string.testapp_status_placeholder)
        }
    }

    /**
     * Five authentication codes are recognised. Any other value, including a code added to the
     * listener later, shows the placeholder.
     */
    private fun authStatusToString(authStatus: Int): String {
        return when (authStatus) {
            AuthenticationStatusListener.AUTHORIZED -> getString(R.string.testapp_auth_status_authorized)
            AuthenticationStatusListener.TOKEN_NOT_SET -> getString(R.string.testapp_auth_status_token_not_set)
            AuthenticationStatusListener.ERROR_INVALID_TOKEN -> getString(R.string.testapp_auth_status_invalid_token)
            AuthenticationStatusListener.ERROR_NOT_CONNECTED -> getString(R.string.testapp_auth_status_not_connected)
            AuthenticationStatusListener.ERROR_INTERNET_CONNECTION_FAILED -> getString(R.string.testapp_auth_status_internet_connection_failed)
            else -> getString(R.string.testapp_status_placeholder)
        }
    }
}
