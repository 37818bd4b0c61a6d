/*
 * A Modifier element that carries a toast duration in seconds as a Double.
 */
package com.example.driftui.core

import androidx.compose.ui.Modifier

internal data class ToastDurationNode(
    val seconds: Double
) : Modifier.Element
