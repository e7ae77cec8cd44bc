package com.obsatro.ttgofleet.authsdk.testapp.utils

/**
 * Ordinal order is the stored index order; reordering entries changes what saved indices mean.
 */
enum class OperationMode {
    LOGIN_REQUIRED,
    SEND_TOKEN_AUTO,
    SEND_TOKEN_MANUAL
}

// Falls back to SEND_TOKEN_AUTO for a missing or out-of-range index.
fun Int?.toOperationMode(): OperationMode = this?.let {
    try {
        OperationMode.values()[it]
    } catch (exception: Exception) {
        OperationMode.SEND_TOKEN_AUTO
    }
} ?: OperationMode.SEND_TOKEN_AUTO
