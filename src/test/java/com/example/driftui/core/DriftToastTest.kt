/*
 * Checks the toast flow: DriftToastHost is composed before each test, Toast calls go to
 * DriftToastManager, and time is moved by hand. The manager's hide timer runs in MainScope on the
 * main looper, so the looper is idled to fire it. The Compose clock is then advanced on its own so
 * the host's exit can finish.
 */
package com.example.driftui.core

import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.talritra.airbridge.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class DriftToastTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun host() = compose.runOnUiThread { compose.activity.setContent { DriftToastHost() } }

    /** Lets [ms] of the manager's time pass, then the host's 200 ms fade. */
    private fun pass(ms: Long) {
        // The paused looper runs the tasks that fall due within ms, and the manager's delay is one
        // of them.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
        // 300 ms covers the 200 ms fade.
        compose.mainClock.advanceTimeBy(300)
    }

    @Test
    fun messageShowsThenGoesAndRunsOnEndOnce() {
        var ended = 0
        compose.runOnUiThread {
            Toast("Saved", modifier = Modifier.duration(1.0).onEnd { ended++ }.type(ToastType.Success))
        }
        compose.onNodeWithText("Saved").assertExists()
        // 700 ms into a 1.0 s duration, so the toast is still shown and onEnd has not run.
        pass(700)
        compose.onNodeWithText("Saved").assertExists()
        assertEquals(0, ended)
        // 1100 ms in total passes the 1000 ms delay: the toast is cleared and onEnd runs once.
        pass(400)
        compose.onNodeWithText("Saved").assertDoesNotExist()
        assertEquals(1, ended)
    }

    @Test
    fun sameKeyWaitsUnlessOverloadedAndReplacedToastSkipsOnEnd() {
        var firstEnded = false
        compose.runOnUiThread { Toast(Modifier.onEnd { firstEnded = true }, overloadKey = "k") { Text("first") } }
        pass(600)
        // Same key with no overload, so show returns early and "first" stays.
        compose.runOnUiThread { Toast(overloadKey = "k") { Text("second") } }
        compose.onNodeWithText("first").assertExists()
        compose.onNodeWithText("second").assertDoesNotExist()
        // overload replaces "first" and cancels its hide job, so its onEnd never runs.
        compose.runOnUiThread { Toast(overloadKey = "k", overload = true) { Text("third") } }
        pass(1600)
        compose.onNodeWithText("third").assertExists()
        assertEquals(false, firstEnded)
        pass(400)
        compose.onNodeWithText("third").assertDoesNotExist()
    }
}
