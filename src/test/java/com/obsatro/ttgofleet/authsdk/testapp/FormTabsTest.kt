/*
 * Fills in the Partner info, Configuration and Settings tabs through their views. It checks the
 * result in TTProAuthService or in a newly built TestAppSettingsRepository. The first two tests
 * connect, because the service keeps partner info and configuration only while a client is set.
 * type() replaces the field's text and idles, so whatever the change triggers has run before the
 * next click.
 */
package com.obsatro.ttgofleet.authsdk.testapp

import androidx.appcompat.widget.AppCompatSpinner
import com.obsatro.ttgofleet.authsdk.testapp.repositories.TestAppSettingsRepository
import com.obsatro.ttgofleet.authsdk.testapp.utils.OperationMode
import com.obsatro.ttgofleet.authsdk.testapp.utils.TokenConfiguration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test

/** The Partner info, Configuration and Settings tabs. */
class FormTabsTest : AppHarness() {

    @Test
    fun partnerInfoReachesTheNavigationAppWhileConnected() {
        start()
        connect()
        openTab(R.string.testapp_partner_info_title)
        type(R.id.testapp_name, "Fleet partner")
        type(R.id.testapp_phone, "+3212345")
        type(R.id.testapp_email, "fleet@partner.example")
        type(R.id.testapp_website, "fleet.partner.example")
        click(R.id.testapp_updatePartnerInfo)

        val info = standIn.partnerInfo!!
        // Compared as lists, so one assertion shows every field, in the order name, phone, email,
        // website.
        assertEquals(
            listOf("Fleet partner", "+3212345", "fleet@partner.example", "fleet.partner.example"),
            listOf(info.name, info.phoneNumber, info.email, info.website)
        )
        assertEquals(string(R.string.testapp_return_value_true), status(R.id.testapp_returnValue))

        openTab(R.string.testapp_connection_title)
        // After disconnect the service's client is null, so the same update must now return false.
        click(R.id.testapp_disconnect)
        openTab(R.string.testapp_partner_info_title)
        click(R.id.testapp_updatePartnerInfo)
        assertEquals(string(R.string.testapp_return_value_false), status(R.id.testapp_returnValue))
    }

    @Test
    fun configurationSendsTheEndDate() {
        start()
        connect()
        openTab(R.string.testapp_configuration_title)
        // clear() zeroes the time-of-day fields, so the expected value is local midnight, which a
        // date-only medium format can express exactly.
        val endDate = Calendar.getInstance().apply { clear(); set(2027, Calendar.MARCH, 15) }.time
        // The text is written with the same locale medium date format the app is expected to
        // parse.
        type(R.id.testapp_endDate, android.text.format.DateFormat.getMediumDateFormat(app).format(endDate))
        click(R.id.testapp_updateConfiguration)

        assertEquals(endDate.time, standIn.configuration!!.endDate)
        assertEquals(string(R.string.testapp_return_value_true), status(R.id.testapp_returnValue))

        // An empty date field must send 0 as the end date rather than keep the earlier one.
        type(R.id.testapp_endDate, "")
        click(R.id.testapp_updateConfiguration)
        assertEquals(0L, standIn.configuration!!.endDate)
    }

    @Test
    fun settingsAreStored() {
        start()
        openTab(R.string.testapp_settings_title)
        type(R.id.testapp_token, "custom-token")
        click(R.id.testapp_saveToken)
        type(R.id.testapp_reponse_delay, "1500")
        // Positions are selected by enum ordinal, and the asserts below expect the stored value to
        // be that same ordinal.
        activity.findViewById<AppCompatSpinner>(R.id.testapp_operation_spinner).setSelection(OperationMode.SEND_TOKEN_MANUAL.ordinal)
        activity.findViewById<AppCompatSpinner>(R.id.testapp_token_configuration_spinner).setSelection(TokenConfiguration.INVALID_TOKEN.ordinal)
        idle()

        // Built anew from the application, so the assertions read what was stored rather than the
        // activity's own instance.
        val stored = TestAppSettingsRepository(app)
        assertEquals("custom-token", stored.customToken.value)
        assertEquals(1500L, stored.responseDelay.value)
        assertEquals(OperationMode.SEND_TOKEN_MANUAL.ordinal, stored.operationMode.value)
        assertEquals(TokenConfiguration.INVALID_TOKEN.ordinal, stored.tokenConfiguration.value)

        // A non-numeric delay must store 0, and this happens on typing alone, with no save click.
        type(R.id.testapp_reponse_delay, "abc")
        assertEquals(0L, TestAppSettingsRepository(app).responseDelay.value)
    }
}
