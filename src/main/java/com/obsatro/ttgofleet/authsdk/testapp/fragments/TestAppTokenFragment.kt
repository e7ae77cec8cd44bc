/*
 * Provides a screen with a single button that sends a token. The view model comes from the same
 * container factory, and on each click the current value of the view model's token LiveData is
 * passed to its setToken method.
 */
package com.obsatro.ttgofleet.authsdk.testapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obsatro.ttgofleet.authsdk.testapp.R
import com.obsatro.ttgofleet.authsdk.testapp.utils.appContainer
import com.obsatro.ttgofleet.authsdk.testapp.viewmodels.TestAppTokenViewModel

/**
 * Test App Token screen
 */
class TestAppTokenFragment : Fragment(R.layout.testapp_tokenview) {

    private lateinit var sendTokenButton: Button
    private val viewModel: TestAppTokenViewModel by viewModels { appContainer().viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        initialize(view)
        return view
    }

    private fun initialize(view: View) {
        // apply attaches the click listener while the button is being bound, so the field always
        // refers to a button that already has its handler.
        sendTokenButton = view.findViewById<Button>(R.id.testapp_sendToken).apply {
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    // If token has no value yet, the click does nothing; otherwise that value is
                    // handed straight to setToken.
                    viewModel.token.value?.let { viewModel.setToken(it) }
                }
            })
        }
    }
}
