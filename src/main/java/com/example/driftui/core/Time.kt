/*
 * Makes DriftDate values; now rereads the system clock on each access, while from wraps given
 * milliseconds.
 */
package com.example.driftui.core

object Time {
    val now: DriftDate
        get() = DriftDate(System.currentTimeMillis())

    fun from(millis: Long): DriftDate {
        return DriftDate(millis)
    }
}
