/*
 * Launches MainActivity under Robolectric and drives its screens by finding Compose nodes by text
 * or content description. System state is faked through shadows before launch: network
 * capabilities, the overlay permission, service discovery and paired names saved in shared
 * preferences. Started intents are read from the activity shadow, not really opened. Several tests
 * close and relaunch the activity to check what was saved.
 */
package com.talritra.airbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.provider.Settings
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings

@RunWith(AndroidJUnit4::class)
class AirBridgeAppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private var scenario: ActivityScenario<MainActivity>? = null

    /**
     * Keeps the scenario for onActivity, nextIntent and lifecycle moves, so every test must launch
     * first.
     */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }

    /**
     * Runs the block on the activity and carries its result out through a local variable; a null
     * result fails on the !!.
     */
    private fun <T> onActivity(block: (MainActivity) -> T): T {
        var result: T? = null
        scenario!!.onActivity { result = block(it) }
        return result!!
    }

    /**
     * Pops the oldest started intent the shadow recorded; if none was started, the result is null
     * and onActivity throws.
     */
    private fun nextIntent(): Intent = onActivity { shadowOf(it).nextStartedActivity }

    private fun pair(name: String) {
        // Seeds one paired name under the "macs" set before launch. commit writes synchronously,
        // so the activity reads it at start.
        context.getSharedPreferences("airbridge", Context.MODE_PRIVATE).edit().putStringSet("macs", setOf(name)).commit()
    }

    @Test
    fun startsOnPairingWithoutVpnWarningAndCancelPairsNothing() {
        launch()
        compose.onNodeWithText("Macs on this network").assertIsDisplayed()
        compose.onNodeWithText("VPN Detected").assertDoesNotExist()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Paired Macs").assertIsDisplayed()
        compose.onNodeWithContentDescription("Remove").assertDoesNotExist()
    }

    @Test
    fun vpnWarningShowsUntilUnderstood() {
        // Marks the active network as VPN transport before launch, so the check at start sees it.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
        launch()
        compose.onNodeWithText("VPN Detected").assertIsDisplayed()
        compose.onNodeWithText("I Understand").performClick()
        compose.onNodeWithText("VPN Detected").assertDoesNotExist()
    }

    @Test
    fun overlayButtonsOpenSettingsAndGoOnceGrantedOnResume() {
        ShadowSettings.setCanDrawOverlays(false)
        launch()
        compose.onNodeWithText("Enable Overlay").performClick()
        val overlay = nextIntent()
        // The overlay settings intent targets this app's package URI.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION to "package:com.talritra.airbridge", overlay.action to overlay.dataString)
        compose.onNodeWithText("Open App Info").performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextIntent().action)
        ShadowSettings.setCanDrawOverlays(true)
        // Stepping back to STARTED and then to RESUMED triggers a resume after the permission is
        // granted, and the button is gone afterwards.
        scenario!!.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        compose.onNodeWithText("Enable Overlay").assertDoesNotExist()
    }

    @Test
    fun pairedMacIsRemovedOnlyWhenConfirmed() {
        pair("Office Mac")
        launch()
        compose.onNodeWithContentDescription("Remove").performClick()
        // Cancelling the confirmation keeps the pairing.
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Office Mac").assertIsDisplayed()
        compose.onNodeWithText("Enable Mouse Control (Accessibility)").performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextIntent().action)
        compose.onNodeWithContentDescription("Remove").performClick()
        compose.onNodeWithText("Remove Office Mac").performClick()
        compose.onNodeWithText("Office Mac").assertDoesNotExist()
        scenario!!.close()
        // With nothing left paired, a relaunch opens on discovery again, which shows the removal
        // was saved.
        launch()
        compose.onNodeWithText("Macs on this network").assertIsDisplayed()
    }

    @Test
    fun macFoundOnNetworkPairsAndIsKept() {
        pair("Office Mac")
        launch()
        compose.onNodeWithText("Add another Mac").performClick()
        compose.onNodeWithText("Macs on this network").assertIsDisplayed()
        val nsd = onActivity { it.getSystemService(NsdManager::class.java)!! }
        val found = NsdServiceInfo().apply { serviceName = "Studio Mac"; serviceType = SERVICE_TYPE }
        // Exactly one discovery listener is registered for SERVICE_TYPE while discovery is shown;
        // feeding it a found service lists that name.
        shadowOf(nsd).getDiscoveryListeners(SERVICE_TYPE)!!.single().onServiceFound(found)
        compose.onNodeWithText("Studio Mac").performClick()
        compose.onNodeWithText("Paired Macs").assertIsDisplayed()
        // After pairing, no listener remains, so discovery was stopped.
        assertTrue(shadowOf(nsd).getDiscoveryListeners(SERVICE_TYPE).isNullOrEmpty())
        scenario!!.close()
        // The relaunch shows both the seeded name and the new one.
        launch()
        compose.onNodeWithText("Office Mac").assertIsDisplayed()
        compose.onNodeWithText("Studio Mac").assertIsDisplayed()
    }

    @Test
    fun scannedQrTextPairsThatMacAndCancelledScanPairsNothing() {
        launch()
        // Round 0 returns RESULT_CANCELED and round 1 RESULT_OK with the same extra, so only the
        // result code decides whether the name is paired.
        repeat(2) { scan ->
            compose.onNodeWithText("Scan QR Code Instead").performClick()
            onActivity {
                // The scan is started for a result, and receiveResult delivers the answer back to
                // the activity.
                val request = shadowOf(it).nextStartedActivityForResult
                assertEquals("com.google.zxing.client.android.SCAN", request.intent.action)
                val result = Intent().putExtra("SCAN_RESULT", "Home Mac")
                shadowOf(it).receiveResult(request.intent, if (scan == 0) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
            }
            compose.onNodeWithText("Home Mac").apply { if (scan == 0) assertDoesNotExist() else assertIsDisplayed() }
        }
    }
}
