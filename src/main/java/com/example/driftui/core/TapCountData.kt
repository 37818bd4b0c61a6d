/*
 * Pairs a tap count with the Long time of the last tap.
 */
package com.example.driftui.core

internal data class TapCountData(
    val count: Int,
    val lastTapTime: Long
)
