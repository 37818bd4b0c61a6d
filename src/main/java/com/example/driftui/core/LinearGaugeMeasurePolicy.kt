/*
 * Measures a single indicator child and positions it so its centre lands at progress times
 * totalWidth. The layout is sized to the child alone, so the indicator may be placed outside its
 * own bounds.
 */
package com.example.driftui.core

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

class LinearGaugeMeasurePolicy(
    val totalWidth: Float,
    val progress: Float,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Only the first measurable is used, and first() throws if there is none. Minimums are
        // zeroed so the child keeps its natural size.
        val placeable = measurables
            .first()
            .measure(
                constraints.copy(
                    minWidth = 0,
                    minHeight = 0,
                ),
            )

        // Center the indicator horizontally on the progress point
        val xGaugePos = totalWidth * progress - (placeable.width / 2)
        return layout(
            width = placeable.width,
            height = placeable.height,
        ) {
            // For example, totalWidth 200, progress 0.25 and child width 21 give 50 - 10 = 40
            // after integer halving, so x is 40.
            placeable.placeRelative(xGaugePos.roundToInt(), 0)
        }
    }
}
