/*
 * Holds one drawn stroke: its list of points, color and line width.
 */
package com.example.driftui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

data class StrokeData(
    val points: List<Offset>,
    val color: Color,
    val width: Float
)
