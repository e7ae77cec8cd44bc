/*
 * Edits the test app's simulated settings through TestAppSettingsViewModel: a custom token, a
 * response delay in milliseconds, an operation mode and a token configuration. Each control writes
 * its changes to the view model, and LiveData observers push view model values back into the
 * controls. The response-delay field is filled from the view model only once, and after that it
 * only writes. The two spinners take their entries from the operation_mode and token_configuration
 * string arrays. The list position is sent as the value, so each index must match that array's
 * order.
 */
package com.obsatro.ttgofleet.authsdk.testapp.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.obsatro.ttgofleet.authsdk.testapp.R
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppSettingsRepository
import com.obsatro.ttgofleet.authsdk.testapp.utils.appContainer
import com.obsatro.ttgofleet.authsdk.testapp.viewmodels.TestAppSettingsViewModel

class TestAppSettingsFragment : Fragment(R.layout.testapp_settingsview) {

    /* ui elements */
    private lateinit var saveTokenButton: Button
    private lateinit var tokenInputEditText : EditText
    private lateinit var responseDelayText: TextInputEditText
    private lateinit var operationSelector: AppCompatSpinner
    private lateinit var tokenSelector: AppCompatSpinner

    /* view model */
    private val viewModel: TestAppSettingsViewModel by viewModels {
        appContainer().viewModelFactory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fragment was given a layout id, so the base class inflates testapp_settingsview here,
        // and the !! assumes that inflation returned a view.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        initialize(view)

        return view
    }

    private fun initialize(view: View) {
        tokenInputEditText = view.findViewById(R.id.testapp_token)
        responseDelayText = view.findViewById(R.id.testapp_reponse_delay)
        responseDelayText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    // Null input returns early; empty or non-numeric text throws
                    // NumberFormatException and resets the delay to the repository default, for
                    // example "", "12a" or "-".
                    val delayFromText = s?.toString()?.toLong()
                    if (delayFromText == null) {
                        return
                    }
                    else {
                        // The update is skipped when the value equals the current one. The setText
                        // from the observer below triggers this watcher with the same value, so it
                        // ends here without a redundant write.
                        if (viewModel.responseDelay.value == null || !(delayFromText == viewModel.responseDelay.value!!)) {
                            viewModel.updateResponseDelay(delayFromText)
                        }
                    }
                } catch (e: NumberFormatException) {
                    // The observer has already removed itself, so the field keeps the text the
                    // user typed even though the view model now holds the default.
                    viewModel.updateResponseDelay(TestAppSettingsRepository.DEFAULT_RESPONSE_IN_MS)
                }
            }
        })
        // only the first delay value is written into the text field
        viewModel.responseDelay.observe(viewLifecycleOwner, object: Observer<Long>{
            override fun onChanged(responseDelay: Long?) {
                // Removing the observer after the first value keeps later delay updates from
                // rewriting the field while the user is typing.
                responseDelayText.setText(responseDelay.toString())
                viewModel.responseDelay.removeObserver(this)
            }
        })

        saveTokenButton = view.findViewById(R.id.testapp_saveToken)
        saveTokenButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                viewModel.updateToken(tokenInputEditText.text.toString())
            }
        })

        operationSelector = view.findViewById(R.id.testapp_operation_spinner)
        val operationModeAdapter = ArrayAdapter.createFromResource(
            operationSelector.context,
            R.array.operation_mode,
            android.R.layout.simple_spinner_dropdown_item
        )
        operationSelector.adapter = operationModeAdapter
        operationSelector.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes the operation_mode array, so reordering that array changes
                // which mode each index means.
                viewModel.updateOperationMode(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        viewModel.selectedMode.observe(viewLifecycleOwner, object: Observer<Int> {
            override fun onChanged(selectedModeIndex: Int?) {
                // A null index throws. If the position changes, the spinner reports it through
                // onItemSelected, which sends the same index back to updateOperationMode.
                operationSelector.setSelection(selectedModeIndex!!, true)
            }
        })

        tokenSelector = view.findViewById(R.id.testapp_token_configuration_spinner)
        val tokenAdapter = ArrayAdapter.createFromResource(
            tokenSelector.context,
            R.array.token_configuration,
            android.R.layout.simple_spinner_dropdown_item
        )
        tokenSelector.adapter = tokenAdapter
        tokenSelector.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes the token_configuration array and is sent to the view model
                // unchanged.
                viewModel.updateTokenConfiguration(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        viewModel.tokenConfiguration.observe(viewLifecycleOwner, object: Observer<Int> {
            override fun onChanged(tokenConfigIndex: Int?) {
                // As with the mode spinner, a null index throws, and a changed selection comes
                // back through onItemSelected into updateTokenConfiguration.
                tokenSelector.setSelection(tokenConfigIndex!!, true)
            }
        })

        viewModel.customToken.observe(viewLifecycleOwner, object: Observer<String>{
            override fun onChanged(token: String?) {
                // Unlike the delay field, this observer stays attached, so every customToken
                // change overwrites the text, including unsaved edits.
                tokenInputEditText.setText(token)
            }

        })
    }
}
