/*
 * Keeps the test app's settings (custom token, operation mode, token configuration, response
 * delay) in a private SharedPreferences file and exposes each one as MutableLiveData. Each
 * LiveData is created lazily on first access, seeded with the stored value or a default. Each
 * update method posts the new value to its LiveData and then persists it with apply(). Mode and
 * token configuration are stored as enum ordinals.
 */
package com.obsatro.ttgofleet.authsdk.testapp.repositories

import android.content.Context.MODE_PRIVATE
import androidx.lifecycle.MutableLiveData
import com.obsatro.ttgofleet.authsdk.testapp.R
import com.obsatro.ttgofleet.authsdk.testapp.TestAppMainApplication
import com.obsatro.ttgofleet.authsdk.testapp.utils.OperationMode
import com.obsatro.ttgofleet.authsdk.testapp.utils.TokenConfiguration

/**
 *  Repository to persist TestApps settings and expose live data.
 */
class TestAppSettingsRepository(applicationContext: TestAppMainApplication) {

    /** Persistence for customizable TestApp values. */
    private val preferenceName =
        "com.obsatro.ttgofleet.authsdk.testapp.settings.${applicationContext.resources.getString(R.string.app_name)}"
    /**
     * The file name ends with the app_name string, so builds with different app names keep
     * separate settings.
     */
    private val settingsPrefs = applicationContext.getSharedPreferences(
        preferenceName, MODE_PRIVATE
    )

    /**
     * When no token has been stored yet, the default valid token string is used.
     */
    val customToken: MutableLiveData<String> by lazy {
        MutableLiveData(
            settingsPrefs.getString(
                TEST_APP_CUSTOM_TOKEN, applicationContext.getString(R.string.default_valid_token)
            )
        )
    }

    /** Returns invalid token string. */
    val invalidToken: String by lazy {
        applicationContext.getString(R.string.default_invalid_token)
    }

    /** Returns valid token string. */
    val validToken: String by lazy {
        applicationContext.getString(R.string.default_valid_token)
    }

    /** Returns stored [OperationMode] identifier. */
    val operationMode: MutableLiveData<Int> by lazy {
        // Holds an ordinal, so reordering the OperationMode constants changes which mode a stored
        // number means.
        MutableLiveData(
            settingsPrefs.getInt(
                TEST_APP_PREFER_MODE,
                OperationMode.SEND_TOKEN_AUTO.ordinal
            )
        )
    }

    /** Returns the [TokenConfiguration] as a LiveData. */
    val tokenConfiguration: MutableLiveData<Int> by lazy {
        // Falls back to the VALID_TOKEN ordinal when nothing has been stored yet.
        MutableLiveData(
            settingsPrefs.getInt(
                TEST_APP_TOKEN_CONFIGURATION,
                TokenConfiguration.VALID_TOKEN.ordinal
            )
        )
    }

    /** Returns the response delay time as a LiveData. */
    val responseDelay: MutableLiveData<Long> by lazy {
        MutableLiveData(
            settingsPrefs.getLong(
                TEST_APP_RESPONSE_DELAY,
                DEFAULT_RESPONSE_IN_MS
            )
        )
    }

    fun updateToken(token: String) {
        // postValue hands the value to the main thread later, so reading customToken.value right
        // after this call may still return the old token.
        customToken.postValue(token)
        // apply() writes asynchronously and reports no failure to the caller.
        settingsPrefs.edit().putString(TEST_APP_CUSTOM_TOKEN, token).apply()
    }

    fun updateOperationMode(modeIndex: Int) {
        operationMode.postValue(modeIndex)
        settingsPrefs.edit().putInt(TEST_APP_PREFER_MODE, modeIndex).apply()
    }

    fun updateTokenConfiguration(tokenConfigIndex: Int) {
        tokenConfiguration.postValue(tokenConfigIndex)
        settingsPrefs.edit().putInt(TEST_APP_TOKEN_CONFIGURATION, tokenConfigIndex).apply()
    }

    fun updateResponseDelay(delayInMs: Long) {
        responseDelay.postValue(delayInMs)
        settingsPrefs.edit().putLong(TEST_APP_RESPONSE_DELAY, delayInMs).apply()
    }

    companion object {
        /** Misc. user preference keys. */
        const val TEST_APP_SETTINGS = "com.obsatro.ttgofleet.authsdk.testapp.settings"
        /**
         * The keys use a ".setting." prefix, unlike TEST_APP_SETTINGS.
         */
        const val TEST_APP_CUSTOM_TOKEN = "com.obsatro.ttgofleet.authsdk.testapp.setting.CUSTOM_TOKEN"
        const val TEST_APP_PREFER_MODE = "com.obsatro.ttgofleet.authsdk.testapp.setting.PREFER_MODE"
        const val TEST_APP_TOKEN_CONFIGURATION = "com.obsatro.ttgofleet.authsdk.testapp.setting.PREFER_TOKEN"
        const val TEST_APP_RESPONSE_DELAY = "com.obsatro.ttgofleet.authsdk.testapp.setting.RESPONSE_DELAY"

        /**
         * A stored delay of 0 ms is returned until updateResponseDelay saves another value.
         */
        const val DEFAULT_RESPONSE_IN_MS = 0L
    }
}
