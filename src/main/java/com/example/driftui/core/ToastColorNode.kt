/*
 * A Modifier element that carries a single color value for a toast.
 */
package com.example.driftui.core

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal data class ToastColorNode(
    val color: Color
) : Modifier.Element
