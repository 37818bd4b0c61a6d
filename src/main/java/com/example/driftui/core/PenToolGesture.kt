/*
 * Records one freehand stroke per gesture on the shared Path. The first down starts a stroke at
 * the clamped position with the given color and width. Each later pressed position appends a line
 * and updates lastPointAdded. After release, strokes are optionally smoothed, lastPointAdded is
 * reset to Offset.Zero, and finish() is called before onDrawEnd.
 */
package com.example.driftui.core

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.consumePositionChange

class PenToolGesture(
    val onDrawStart: () -> Unit,
    val actualPath: Path,
    val color: Long,
    val width: Float,
    val lastPointAdded: MutableState<Offset>,
    val smooth: Boolean,
    val onDrawEnd: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            val size = this.size
            val down = awaitFirstDown()
            onDrawStart()

            val start = down.position.clampOffset(size)
            actualPath.start(start, color = color, strokeWidth = width)
            lastPointAdded.value = start

            var event = awaitPointerEvent()
            while (true) {
                // Only the first pointer in each event is followed, so extra fingers are ignored.
                val change = event.changes.first()
                if (change.pressed) {
                    val pos = change.position.clampOffset(size)
                    actualPath.lineTo(pos)
                    lastPointAdded.value = pos
                    change.consumePositionChange()
                }

                // The release event itself adds no point; it only ends the loop.
                if (!change.pressed) {
                    break
                }

                event = awaitPointerEvent()
            }

            if (smooth) {
                actualPath.smoothAllStrokes()
            }
            lastPointAdded.value = Offset.Zero
            // finish() runs after smoothing, so the Path is finalised with the smoothed strokes.
            actualPath.finish()
            onDrawEnd()
        }
    }
}
