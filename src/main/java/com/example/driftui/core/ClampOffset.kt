package com.example.driftui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/**
 * The offset moved inside 0..width and 0..height of [size].
 */
fun Offset.clampOffset(size: IntSize): Offset =
    Offset(x.coerceIn(0f, size.width.toFloat()), y.coerceIn(0f, size.height.toFloat()))
