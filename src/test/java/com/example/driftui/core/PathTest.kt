/*
 * Unit-tests Path's smoothing and area erasing on strokes that lie along the x axis, reading back
 * only their x values.
 */
package com.example.driftui.core

import androidx.compose.ui.geometry.Offset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PathTest {
    /**
     * Never calls finish, so the new stroke stays in progress and later lineTo calls extend it.
     */
    private fun stroke(path: Path, vararg xs: Float) {
        path.start(Offset(xs[0], 0f), 0xFF000000, 1f)
        xs.drop(1).forEach { path.lineTo(Offset(it, 0f)) }
    }

    private fun Path.xs() = strokes.map { s -> s.points.map { it.x } }

    @Test
    fun smoothingAveragesInnerPointsOfEveryStrokeIncludingTheOneInProgress() {
        val path = Path()
        stroke(path, 0f, 3f, 9f, 12f)
        path.finish()
        stroke(path, 0f, 6f)
        path.lineTo(Offset(0f, 0f))
        path.smoothAllStrokes()
        // (0+3+9)/3 = 4, (3+9+12)/3 = 8 and (0+6+0)/3 = 2, while the ends are unchanged.
        assertEquals(listOf(listOf(0f, 4f, 8f, 12f), listOf(0f, 2f, 0f)), path.xs())
    }

    @Test
    fun eraseAreaAtTrimsEndsDropsEmptiedStrokesAndReportsMisses() {
        val path = Path()
        stroke(path, 0f, 10f, 20f)
        stroke(path, 100f)
        assertFalse(path.eraseAreaAt(Offset(60f, 0f), 5f))
        // Trims the end point 20 and returns true.
        assertTrue(path.eraseAreaAt(Offset(20f, 0f), 5f))
        // Erasing a stroke's only point removes that stroke entirely, and the call still reports
        // true.
        assertTrue(path.eraseAreaAt(Offset(100f, 0f), 5f))
        assertEquals(listOf(listOf(0f, 10f)), path.xs())
    }
}
