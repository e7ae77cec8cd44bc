/*
 * Ties each button on the connection screen to one view model call, and shows or hides buttons
 * from two LiveData values. The connect button reads partnerInfo when clicked and does nothing if
 * no value has arrived yet. connectStatus decides which of connect and disconnect is visible, and
 * isAuthListenerSubscribed does the same for adding and removing the listener. Both observers are
 * bound to viewLifecycleOwner, so they stop when the view is destroyed and are set up again with
 * each new view.
 */
package com.obsatro.ttgofleet.authsdk.testapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obsatro.ttgofleet.authsdk.ConnectionStatusListener
import com.obsatro.ttgofleet.authsdk.testapp.R
import com.obsatro.ttgofleet.authsdk.testapp.utils.appContainer
import com.obsatro.ttgofleet.authsdk.testapp.viewmodels.TestAppConnectionViewModel

/**
 * This fragment is intended to be used to test the Authentication SDK connection, authentication status listeners and user login.
 */
class TestAppConnectionFragment : Fragment(R.layout.testapp_connectionview) {

    private val viewModel: TestAppConnectionViewModel by viewModels { appContainer().viewModelFactory }

    private lateinit var connectButton: Button
    private lateinit var disconnectButton: Button
    private lateinit var getAuthManagerButton: Button
    private lateinit var addAuthListenerButton: Button
    private lateinit var removeAuthListenerButton: Button
    private lateinit var getVersionButton: Button
    private lateinit var requestUserLoginButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout comes from the Fragment constructor, so the view is not null here.
        val v = super.onCreateView(inflater, container, savedInstanceState)!!
        initialize(v)
        return v
    }

    private fun initialize(view: View) {

        connectButton = view.findViewById<Button>(R.id.testapp_connect).apply {
            setOnClickListener {
                // partnerInfo is read at click time, not cached, so the latest value is used.
                viewModel.partnerInfo.value?.let {
                    viewModel.connect(it)
                }
            }
        }

        disconnectButton = view.findViewById<Button>(R.id.testapp_disconnect).apply {
            setOnClickListener { viewModel.disconnect() }
        }

        getAuthManagerButton = view.findViewById<Button>(R.id.testapp_getAuthManager).apply {
            setOnClickListener { viewModel.getAuthManager() }
        }

        addAuthListenerButton = view.findViewById<Button>(R.id.testapp_addAuthListener).apply {
            setOnClickListener { viewModel.addAuthenticationStatusListener() }
        }

        removeAuthListenerButton = view.findViewById<Button>(R.id.testapp_removeAuthListener).apply {
            setOnClickListener { viewModel.removeAuthenticationStatusListener() }
        }

        requestUserLoginButton =
            view.findViewById<Button>(R.id.testapp_requestUserLogin).apply { setOnClickListener { viewModel.requestUserLogin() } }

        getVersionButton = view.findViewById<Button>(R.id.testapp_getVersion).apply {
            setOnClickListener { viewModel.getVersion() }
        }

        // Only CONNECTED counts as connected
        viewModel.connectStatus.observe(viewLifecycleOwner) {
            // Any status other than CONNECTED, or no status yet, counts as not connected, so exactly
            // one of connect and disconnect is visible.
            connectButton.visibility = if (it == null || it != ConnectionStatusListener.CONNECTED) View.VISIBLE else View.GONE
            disconnectButton.visibility = if (it != null && it == ConnectionStatusListener.CONNECTED) View.VISIBLE else View.GONE
        }

        // Until a first value is set, the observer does not run and both buttons keep the
        // visibility from the layout.
        viewModel.isAuthListenerSubscribed.observe(viewLifecycleOwner) {
            // A subscribed listener shows only the remove button, and an unsubscribed one shows
            // only the add button.
            addAuthListenerButton.visibility = if (it) View.GONE else View.VISIBLE
            removeAuthListenerButton.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

}
