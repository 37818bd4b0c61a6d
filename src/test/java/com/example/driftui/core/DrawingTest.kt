/*
 * Runs pen and eraser gesture handlers on a 100 dp tagged box under simulated touches, then reads
 * the strokes they leave in the Path that was passed in, which the handlers change in place. The
 * last test lays out a gauge indicator with a measure policy and reads where it lands. Each test
 * replaces the activity's content first, so the box under test is the only thing on screen.
 */
package com.example.driftui.core

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.talritra.airbridge.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DrawingTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * setContent has to run on the UI thread; it swaps out whatever MainActivity composed.
     */
    private fun show(content: @Composable () -> Unit) = compose.runOnUiThread { compose.activity.setContent(content = content) }

    /**
     * pointerInput keyed on Unit installs the handler once for the box's lifetime, and the tag is
     * how touch finds the box.
     */
    private fun canvas(handler: PointerInputEventHandler) =
        show { Box(Modifier.size(100.dp).testTag("canvas").pointerInput(Unit, handler)) }

    /**
     * One gesture: press at the first point, move through the rest, then lift; a one-point list is
     * a plain tap. Points are in pixels, relative to the box.
     */
    private fun touch(points: List<Offset>) = compose.onNodeWithTag("canvas").performTouchInput {
        down(points[0])
        points.drop(1).forEach { moveTo(it) }
        up()
    }

    @Test
    fun penDrawsClampedSmoothedStrokeInColourAndWidth() {
        val path = Path()
        // The colour is passed as an ARGB Long, and the assertion below expects it to arrive as
        // Color.Red.
        canvas(PenToolGesture({}, path, 0xFFFF0000, 4f, mutableStateOf(Offset.Zero), true, {}))
        // The box width in pixels depends on density, so the out-of-bounds x is derived from it.
        val width = with(compose.density) { 100.dp.toPx() }
        touch(listOf(Offset(10f, 10f), Offset(20f, 30f), Offset(width + 50f, 50f)))
        val stroke = path.strokes.single()
        assertEquals(Color.Red, stroke.color)
        assertEquals(4f, stroke.width)
        // The third point (width + 50, 50) clamped into the box: only x is cut back to the width,
        // and y = 50 is already inside.
        val end = Offset(width, 50f)
        // Ends stay, and the middle becomes the mean of all three points using the clamped end, so
        // the expectation needs clamping to happen before smoothing.
        assertEquals(listOf(Offset(10f, 10f), (Offset(10f, 10f) + Offset(20f, 30f) + end) / 3f, end), stroke.points)
    }

    @Test
    fun eraserLineRemovesTouchedStrokeAndCountsOnlyChanges() {
        // One two-point stroke near the top left and one single-point stroke at (80, 80).
        val path = Path().apply {
            start(Offset(10f, 10f), 0xFF000000, 2f); lineTo(Offset(20f, 10f)); finish()
            start(Offset(80f, 80f), 0xFF000000, 2f); finish()
        }
        val recompose = mutableStateOf(0)
        var changes = 0
        canvas(EraserToolGesture({}, mutableStateOf(null), EraserType.Line, path, 5f, recompose, { changes++ }, {}))
        // (50, 50) is farther than radius 5 from every point, so nothing is removed and neither
        // the counter nor the change callback moves.
        touch(listOf(Offset(50f, 50f)))
        assertEquals(0 to 0, recompose.value to changes)
        // (20, 12) is 2 px from (20, 10), inside radius 5, so Line mode drops that whole stroke,
        // and each counter rises by one for the one gesture.
        touch(listOf(Offset(20f, 12f)))
        assertEquals(listOf(listOf(Offset(80f, 80f))), path.strokes.map { it.points })
        assertEquals(1 to 1, recompose.value to changes)
    }

    @Test
    fun eraserAreaCutsStrokeInTwo() {
        val path = Path().apply {
            start(Offset(10f, 50f), 0xFF000000, 2f)
            listOf(30f, 50f, 70f, 90f).forEach { lineTo(Offset(it, 50f)) }
            finish()
        }
        canvas(EraserToolGesture({}, mutableStateOf(null), EraserType.Area, path, 5f, mutableStateOf(0), {}, {}))
        // Radius 5 around (50, 50) covers only the middle point, while its neighbours are 20 px
        // away, so the stroke splits into two two-point runs.
        touch(listOf(Offset(50f, 50f)))
        assertEquals(
            listOf(listOf(Offset(10f, 50f), Offset(30f, 50f)), listOf(Offset(70f, 50f), Offset(90f, 50f))),
            path.strokes.map { it.points },
        )
    }

    @Test
    fun gaugeCentresIndicatorOnProgress() {
        show {
            // 20 px converted to dp, so the indicator measures 20 px at any density.
            val side = with(LocalDensity.current) { 20.toDp() }
            Layout({ Box(Modifier.size(side).testTag("indicator")) }, measurePolicy = LinearGaugeMeasurePolicy(200f, 0.25f))
        }
        // With 200 and 0.25, the centre is at 50, so the left edge of a 20 px indicator sits at 50
        // − 10 = 40.
        assertEquals(40f, compose.onNodeWithTag("indicator").fetchSemanticsNode().positionInRoot.x)
    }
}
