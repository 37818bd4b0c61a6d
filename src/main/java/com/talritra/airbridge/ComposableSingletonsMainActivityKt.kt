/*
 * Holds the fixed composable lambdas that AirBridgeApp passes to its buttons, icons and dialogs,
 * plus three lambdas that wrap AirBridgeApp in a theme and a surface. Each value is built once,
 * when the object is first used, so every recomposition receives the same lambda instance. The
 * RowScope receivers match the content slot of Button and TextButton, which place their content in
 * a row. The plain lambdas fit AlertDialog's title and text slots and IconButton's content.
 */
package com.talritra.airbridge

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableSingletonsMainActivityKt {

    /**
     * Innermost layer of the themedApp chain, and the content that appSurface hands to its
     * Surface.
     */
    internal val appContent: @Composable () -> Unit = {
        AirBridgeApp()
    }

    internal val appSurface: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = appContent,
        )
    }

    /**
     * themedApp nests appSurface and appContent: MaterialTheme, then a full-screen Surface in the
     * theme background, then AirBridgeApp.
     */
    internal val themedApp: @Composable () -> Unit = {
        MaterialTheme(
            content = appSurface,
        )
    }

    // Compose helper lambdas

    internal val understandLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "I Understand",
        )
    }

    /**
     * Title of the VPN dialog; vpnWarningText fills that dialog's body.
     */
    internal val vpnDetectedTitle: @Composable () -> Unit = {
        Text(
            text = "VPN Detected",
        )
    }

    internal val vpnWarningText: @Composable () -> Unit = {
        Text(
            text = "You have a VPN active. AirBridge uses local network connections and may not work correctly unless your VPN allows local network access (split tunneling).",
        )
    }

    internal val openAppInfoLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Open App Info",
            color = Color.White,
        )
    }

    internal val enableOverlayLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Enable Overlay",
            color = Color.White,
        )
    }

    /**
     * Unlike the white labels around it, this label takes its own ARGB colour constant.
     */
    internal val scanQrCodeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Scan QR Code Instead",
            color = Color(0xFF60A5FA),
        )
    }

    /**
     * Kept apart from cancelLabel because this one sets white, 16sp text for the pairing screen,
     * while cancelLabel keeps the dialog's default style.
     */
    internal val cancelPairingLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = Color.White,
            fontSize = 16.sp,
        )
    }

    /**
     * The icon is the only content of its IconButton, so this contentDescription is the button's
     * only accessible label.
     */
    internal val removeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Remove",
            tint = Color.Red.copy(alpha = 0.8f),
        )
    }

    /**
     * Button's RowScope lays the icon, the 8dp gap and the bold text side by side. The icon has no
     * contentDescription because the text beside it already names the action.
     */
    internal val addMacLabel: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null,
            tint = Color.White,
        )

        Spacer(Modifier.width(8.dp))

        Text(
            text = "Add another Mac",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Label for the button that opens the system accessibility settings.
     */
    internal val enableMouseControlLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Enable Mouse Control (Accessibility)",
            color = Color(0xFFFFB74D),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Dismiss button of the remove-Mac dialog, left in the dialog's default text style.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
        )
    }
}
