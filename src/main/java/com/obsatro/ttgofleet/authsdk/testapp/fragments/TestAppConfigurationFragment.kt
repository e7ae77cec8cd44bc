/*
 * Lets the user pick an end date in a date picker dialog and shows it as a medium-format date in a
 * field that cannot be typed into. When the update button is pressed, that text is parsed back
 * into milliseconds since the epoch and passed to the view model inside a Configuration. The
 * picker and the parser both use one shared formatter, so the parser reads exactly the format the
 * picker writes. Text that cannot be parsed, or a formatter that is still null, gives 0.
 */
package com.obsatro.ttgofleet.authsdk.testapp.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obsatro.ttgofleet.authsdk.Configuration
import com.obsatro.ttgofleet.authsdk.testapp.R
import com.obsatro.ttgofleet.authsdk.testapp.utils.appContainer
import com.obsatro.ttgofleet.authsdk.testapp.viewmodels.TestAppConfigurationViewModel
import java.text.DateFormat
import java.text.ParseException
import java.util.Calendar

/**
 * This fragment is intended to be used to set the Authentication SDK configuration.
 * @see [com.obsatro.ttgofleet.authsdk.Configuration]
 */
class TestAppConfigurationFragment : Fragment(R.layout.testapp_configurationview) {

    /**
     * viewModels scopes the view model to this fragment, and the factory comes from
     * appContainer().
     */
    private val viewModel: TestAppConfigurationViewModel by viewModels { appContainer().viewModelFactory }
    /**
     * Stays null until onCreateView sets it, and every use goes through ?., so a null formatter
     * gives no text when formatting and 0 when parsing.
     */
    private var dateFormatter: DateFormat? = null
    private lateinit var endDate: EditText
    private lateinit var updateConfigurationButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout comes from the Fragment constructor, so the superclass inflates it and never
        // returns null here.
        val v = super.onCreateView(inflater, container, savedInstanceState)!!
        initialize(v)
        // Set after initialize, which is fine because the listeners that read it run only on later
        // clicks.
        dateFormatter = android.text.format.DateFormat.getMediumDateFormat(activity?.applicationContext)
        return v
    }

    private fun initialize(view: View) {
        endDate = view.findViewById<EditText>(R.id.testapp_endDate).apply {
            // With TYPE_NULL and no key listener the keyboard cannot edit the field, so its text
            // only ever comes from pickDate.
            inputType = InputType.TYPE_NULL
            keyListener = null
            setOnClickListener { pickDate(it) }
        }
        updateConfigurationButton = view.findViewById<Button>(R.id.testapp_updateConfiguration).apply {
            setOnClickListener { viewModel.setConfiguration(buildConfiguration()) }
        }
    }

    /**
     * Reads the field when the button is clicked; an empty field fails to parse and gives 0.
     */
    private fun buildConfiguration(): Configuration =
        Configuration(stringToLongDate(endDate.text.toString()))

    private fun stringToLongDate(dateString: String): Long =
        try {
            // For a date-only format the parsed Date falls at midnight local time, so the result
            // is that instant in milliseconds.
            dateFormatter?.parse(dateString)?.time ?: 0L
        } catch (e: ParseException) {
            Log.w(TAG, "Can not parse dataString: $dateString", e)
            0L
        }

    private fun pickDate(view: View) {
        // Starts at the current date, which seeds the dialog; setting year, month and day later
        // keeps the current time of day, but formatting drops it.
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            view.context,
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                calendar[year, month] = day
                endDate.setText(dateFormatter?.format(calendar.time))
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).show()
    }

    companion object {
        private const val TAG: String = "ConfigurationFragment"
    }
}
