/*
 * Holds one Color as a Compose Modifier element; two instances are equal when their colors match.
 */
package com.example.driftui.core

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

data class BackgroundColorModifier(
    val color: Color
) : Modifier.Element
