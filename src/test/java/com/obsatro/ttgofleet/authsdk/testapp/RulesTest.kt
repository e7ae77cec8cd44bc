/*
 * Checks plain rules that need no activity. It covers how an Int? index maps to OperationMode and
 * TokenConfiguration. It also checks that PartnerInfo, Configuration and Token keep every field
 * through a Parcel, whose implementation comes from Robolectric's runner.
 */
package com.obsatro.ttgofleet.authsdk.testapp

import android.os.Parcel
import android.os.Parcelable
import com.obsatro.ttgofleet.authsdk.Configuration
import com.obsatro.ttgofleet.authsdk.PartnerInfo
import com.obsatro.ttgofleet.authsdk.Token
import com.obsatro.ttgofleet.authsdk.testapp.utils.OperationMode
import com.obsatro.ttgofleet.authsdk.testapp.utils.TokenConfiguration
import com.obsatro.ttgofleet.authsdk.testapp.utils.toOperationMode
import com.obsatro.ttgofleet.authsdk.testapp.utils.toTokenConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun indicesFallBackForNullAndOutOfRange() {
        // Traced: 0 gives LOGIN_REQUIRED and 2 gives SEND_TOKEN_MANUAL, while null, 3 and -1 all
        // fall back to SEND_TOKEN_AUTO; index 1 is not checked.
        assertEquals(
            listOf(OperationMode.LOGIN_REQUIRED, OperationMode.SEND_TOKEN_MANUAL) + List(3) { OperationMode.SEND_TOKEN_AUTO },
            listOf(0, 2, null, 3, -1).map { it.toOperationMode() }
        )
        // The same inputs give CUSTOM_TOKEN, INVALID_TOKEN and then three VALID_TOKEN fallbacks.
        assertEquals(
            listOf(TokenConfiguration.CUSTOM_TOKEN, TokenConfiguration.INVALID_TOKEN) + List(3) { TokenConfiguration.VALID_TOKEN },
            listOf(0, 2, null, 3, -1).map { it.toTokenConfiguration() }
        )
    }

    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Rewinds to 0 so the creator reads from where writing began; otherwise it would start
            // reading after the written data.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            // Recycled in finally, so the parcel goes back to the pool even when the creator
            // throws.
            parcel.recycle()
        }
    }

    @Test
    fun parcelsKeepEachField() {
        // Each field holds a different string, so fields written and read in different orders
        // would show up; the constructor order is name, phone, website, email.
        val info = roundTrip(PartnerInfo("name", "phone", "website", "email"), PartnerInfo.CREATOR)
        assertEquals(listOf("name", "phone", "website", "email"), listOf(info.name, info.phoneNumber, info.website, info.email))
        // 1234567890123 is beyond Int range, so it only survives if endDate is written and read as
        // a long.
        assertEquals(1234567890123L, roundTrip(Configuration(1234567890123L), Configuration.CREATOR).endDate)
        assertEquals("token", roundTrip(Token("token"), Token.CREATOR).token)
    }
}
