package com.obsatro.ttgofleet.authsdk.testapp.utils

/**
 * Ordinal order is the stored index order; reordering entries changes what saved indices mean.
 */
enum class TokenConfiguration {
    CUSTOM_TOKEN,
    VALID_TOKEN,
    INVALID_TOKEN
}

// Falls back to VALID_TOKEN for a missing or out-of-range index.
fun Int?.toTokenConfiguration(): TokenConfiguration = this?.let {
    try {
        TokenConfiguration.values()[it]
    } catch (exception: Exception) {
        TokenConfiguration.VALID_TOKEN
    }
} ?: TokenConfiguration.VALID_TOKEN
