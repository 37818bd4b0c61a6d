/*
 * A Modifier element that carries x and y alignment values as floats.
 */
package com.example.driftui.core

import androidx.compose.ui.Modifier

data class TextAlignmentModifier(
    val x: Float,
    val y: Float
) : Modifier.Element
