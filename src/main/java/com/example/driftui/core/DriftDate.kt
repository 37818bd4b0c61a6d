package com.example.driftui.core

/**
 * A date, held as milliseconds since the epoch.
 */
data class DriftDate(
    val millis: Long
)
