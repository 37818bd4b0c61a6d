/*
 * Pairs an integer text size with a font weight, defaulting to regular.
 */
package com.example.driftui.core

import androidx.compose.ui.text.font.FontWeight

data class SystemFont(
    val size: Int,
    val weight: FontWeight = regular
)
