/*
 * Starts the app's single Compose screen and holds its state. The paired Mac names live in
 * SharedPreferences and are mirrored in Compose state, and every change goes through save so the
 * two stay in step. The screen switches between the paired list and a pairing view. Pairing adds a
 * name, either from the NsdManager discovery list or from a scanner activity's result, and then
 * returns to the list. Overlay permission is read again on each resume, while the VPN check runs
 * only once, when its state is first remembered.
 */
package com.talritra.airbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.talritra.airbridge.ComposableSingletonsMainActivityKt.addMacLabel
import com.talritra.airbridge.ComposableSingletonsMainActivityKt.cancelLabel
import com.talritra.airbridge.ComposableSingletonsMainActivityKt.cancelPairingLabel
import com.talritra.airbridge.ComposableSingletonsMainActivityKt.enableMouseControlLabel
import com.talritra.airbridge.ComposableSingletonsMainActivityKt.enableOverlayLabel
import com.talritra.airbridge.ComposableSingletonsMainActivityKt.openAppInfoLabel
import com.talritra.airbridge.ComposableSingletonsMainActivityKt.removeIcon
import com.talritra.airbridge.ComposableSingletonsMainActivityKt.scanQrCodeLabel
import com.talritra.airbridge.ComposableSingletonsMainActivityKt.understandLabel
import com.talritra.airbridge.ComposableSingletonsMainActivityKt.vpnDetectedTitle
import com.talritra.airbridge.ComposableSingletonsMainActivityKt.vpnWarningText

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Builds the same MaterialTheme, Surface and AirBridgeApp tree as themedApp, filling the
        // screen with the theme background.
        setContent {
            MaterialTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) { AirBridgeApp() }
            }
        }
    }
}


/** The DNS-SD service type that the Mac side advertises. */
const val SERVICE_TYPE = "_airbridge._tcp"

/**
 * The app's screen: the paired Macs, kept in SharedPreferences, or pairing a new one, with the
 * overlay permission buttons and the VPN warning.
 */
@Composable
fun AirBridgeApp() {
    val context = LocalContext.current
    // remember keeps the same preferences object across recompositions, and MODE_PRIVATE limits
    // the file to this app.
    val prefs = remember { context.getSharedPreferences("airbridge", Context.MODE_PRIVATE) }
    // The stored set has no order, so it is sorted for display. The !! relies on getStringSet
    // returning the given non-null default when the key is absent.
    var macs by remember { mutableStateOf(prefs.getStringSet("macs", emptySet())!!.sorted()) }
    // With no paired Macs the screen opens straight in pairing mode; with one or more it opens on
    // the list.
    var pairing by remember { mutableStateOf(macs.isEmpty()) }
    // Checked only here, so a VPN turned on or off later neither shows nor hides the warning until
    // this state is created again.
    var vpnWarning by remember { mutableStateOf(isVpnActive(context)) }
    var canOverlay by remember { mutableStateOf(Settings.canDrawOverlays(context)) }
    // Name waiting for confirmation in the remove dialog; null means no dialog is shown.
    var toRemove by remember { mutableStateOf<String?>(null) }

    // Writes the set first, then updates macs. The list is shown in the order it is given, so
    // callers pass it already sorted.
    fun save(list: List<String>) {
        prefs.edit().putStringSet("macs", list.toSet()).apply()
        macs = list
    }
    fun pair(name: String) {
        // distinct drops a name that is already paired, and sorted keeps the order the first load
        // uses. For example, ["B", "D"] plus "C" gives ["B", "C", "D"], while adding "B" again
        // leaves ["B", "D"].
        save((macs + name).distinct().sorted())
        pairing = false
    }
    // When forThisApp is true, the intent carries a package: URI naming this app, so Settings
    // opens this app's own page. The accessibility screen is opened without that URI.
    fun open(action: String, forThisApp: Boolean = true) = context.startActivity(Intent(action).apply {
        if (forThisApp) data = Uri.parse("package:" + context.packageName)
    })

    // Pairs only when the scanner returns RESULT_OK together with a SCAN_RESULT extra. A cancelled
    // scan or missing text leaves the state unchanged.
    val scanner = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val text = it.data?.getStringExtra("SCAN_RESULT")
        if (it.resultCode == Activity.RESULT_OK && text != null) pair(text)
    }
    // The overlay permission is granted in another activity, so it is read again each time this
    // screen resumes, which hides the two permission buttons once granted. Nothing needs undoing
    // on pause.
    LifecycleResumeEffect(Unit) {
        canOverlay = Settings.canDrawOverlays(context)
        onPauseOrDispose {}
    }

    Column(Modifier.fillMaxSize().background(Color(0xFF111827)).systemBarsPadding().padding(24.dp)) {
        if (!canOverlay) {
            Button(onClick = { open(Settings.ACTION_MANAGE_OVERLAY_PERMISSION) }, content = enableOverlayLabel)
            Button(onClick = { open(Settings.ACTION_APPLICATION_DETAILS_SETTINGS) }, content = openAppInfoLabel)
        }
        if (pairing) {
            // Pairing stays composed only while pairing is true, so leaving pairing mode disposes
            // it and stops network discovery.
            Pairing(::pair)
            TextButton(onClick = {
                scanner.launch(Intent("com.google.zxing.client.android.SCAN"))
            }, content = scanQrCodeLabel)
            // Leaves pairing mode without saving anything, even when no Mac is paired yet.
            TextButton(onClick = { pairing = false }, content = cancelPairingLabel)
        } else {
            Title("Paired Macs")
            // Each row's remove button only sets toRemove; the Mac is dropped only after the
            // dialog is confirmed.
            macs.forEach { mac ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(mac, color = Color.White, modifier = Modifier.weight(1f))
                    IconButton(onClick = { toRemove = mac }, content = removeIcon)
                }
            }
            Button(onClick = { pairing = true }, content = addMacLabel)
            TextButton(onClick = { open(Settings.ACTION_ACCESSIBILITY_SETTINGS, false) }, content = enableMouseControlLabel)
        }
    }

    if (vpnWarning) {
        AlertDialog(
            onDismissRequest = { vpnWarning = false },
            confirmButton = { TextButton(onClick = { vpnWarning = false }, content = understandLabel) },
            title = vpnDetectedTitle,
            text = vpnWarningText,
        )
    }
    // The dialog stays up while toRemove holds a name. Confirming saves the list without that name
    // and then clears toRemove, while dismissing or pressing Cancel only clears it.
    toRemove?.let { mac ->
        AlertDialog(
            onDismissRequest = { toRemove = null },
            confirmButton = { TextButton(onClick = { save(macs - mac); toRemove = null }) { Text("Remove $mac") } },
            dismissButton = { TextButton(onClick = { toRemove = null }, content = cancelLabel) },
        )
    }
}

/** Lists the Macs that NsdManager finds on the network while it shows; a tap pairs one. */
@Composable
private fun Pairing(onPair: (String) -> Unit) {
    val context = LocalContext.current
    // Holds service names only, not resolved addresses, and lasts as long as Pairing stays in the
    // tree.
    val found = remember { mutableStateListOf<String>() }
    // Keyed on Unit, so discovery starts once when Pairing enters composition and stops in
    // onDispose when it leaves.
    DisposableEffect(Unit) {
        val nsd = context.getSystemService(NsdManager::class.java)!!
        val listener = object : NsdManager.DiscoveryListener {
            override fun onServiceFound(info: NsdServiceInfo) {
                // Names are kept unique, so a service reported twice gives a single button.
                if (info.serviceName !in found) found += info.serviceName
            }
            override fun onServiceLost(info: NsdServiceInfo) {
                // A lost service disappears from the list, so its button goes away.
                found -= info.serviceName
            }
            // The start, stop and failure callbacks do nothing, so a failed discovery just leaves
            // the list empty.
            override fun onDiscoveryStarted(serviceType: String) {}
            override fun onDiscoveryStopped(serviceType: String) {}
            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {}
            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
        }
        nsd.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener)
        onDispose { nsd.stopServiceDiscovery(listener) }
    }
    Title("Macs on this network")
    // A tap passes the service name to onPair, and that name becomes the stored Mac name.
    found.forEach { name ->
        TextButton(onClick = { onPair(name) }) { Text(name, color = Color.White) }
    }
}

@Composable
private fun Title(text: String) = Text(text, color = Color.White, fontSize = 22.sp)

/**
 * True only when the active network's capabilities report the VPN transport. A null capabilities
 * result, for example with no active network, counts as no VPN.
 */
private fun isVpnActive(context: Context): Boolean {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
    return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
}
