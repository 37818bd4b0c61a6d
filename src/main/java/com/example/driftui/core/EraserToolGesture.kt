/*
 * Turns each pointer gesture into erasing on the shared Path. On every pressed position, including
 * the first down, it clamps the point to the input area and publishes it through currentEraserPos.
 * It then calls removeStrokeAt when type is Line, and eraseAreaAt with radius otherwise. When
 * either reports a change, it bumps forceRecompose and calls onPathChanged. onDrawStart and
 * onDrawEnd bracket each gesture.
 */
package com.example.driftui.core

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.consumePositionChange

class EraserToolGesture(
    val onDrawStart: () -> Unit,
    val currentEraserPos: MutableState<Offset?>,
    val type: EraserType,
    val actualPath: Path,
    val radius: Float,
    val forceRecompose: MutableState<Int>,
    val onPathChanged: () -> Unit,
    val onDrawEnd: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            val size = this.size
            val first = awaitFirstDown()
            onDrawStart()

            var change: PointerInputChange? = first
            // The loop stops once the followed pointer is released or an event carries no changes.
            while (change != null && change.pressed) {
                val pos = change.position
                val clamped = pos.clampOffset(size)
                currentEraserPos.value = clamped

                val changed = if (type == EraserType.Line) {
                    actualPath.removeStrokeAt(clamped, radius)
                } else {
                    actualPath.eraseAreaAt(clamped, radius)
                }

                if (changed) {
                    // Incrementing the counter forces readers of this state to recompose even
                    // though Path itself is mutated in place.
                    forceRecompose.value += 1
                    onPathChanged()
                }

                // Consuming the move keeps other gesture handlers from also acting on this drag.
                change.consumePositionChange()

                change = awaitPointerEvent().changes.firstOrNull()
            }

            // Clearing the position after release lets observers tell that no eraser is active.
            currentEraserPos.value = null
            onDrawEnd()
        }
    }
}
