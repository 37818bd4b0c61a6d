package com.example.driftui.core

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Internal modifier element carrying the colour of a toast's message.
 */
internal data class ToastTextColorNode(
    val color: Color
) : Modifier.Element
