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

/**
 * Shared composable lambdas. Each val is created once with the object, so every caller passes the
 * same instance.
 */
object ComposableSingletonsMainActivityKt {

    internal val lambda1: @Composable() () -> Unit = {
        AirBridgeApp()
    }

    internal val lambda2: @Composable() () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda1,
        )
    }

    /**
     * lambda3 nests lambda2 and lambda1: MaterialTheme, then a full-screen Surface in the theme
     * background, then AirBridgeApp.
     */
    internal val lambda3: @Composable() () -> Unit = {
        MaterialTheme(
            content = lambda2,
        )
    }

    // Compose helper lambdas

    internal val lambda4: @Composable() RowScope.() -> Unit = {
        Text(
            text = "I Understand",
        )
    }

    internal val lambda5: @Composable() () -> Unit = {
        Text(
            text = "VPN Detected",
        )
    }

    internal val lambda6: @Composable() () -> Unit = {
        Text(
            text = "You have a VPN active. AirBridge uses local network connections and may not work correctly unless your VPN allows local network access (split tunneling).",
        )
    }

    /**
     * The RowScope receiver lets lambdas like this one fill row-shaped content slots.
     */
    internal val lambda7: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Open App Info",
            color = Color.White,
        )
    }

    internal val lambda8: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Enable Overlay",
            color = Color.White,
        )
    }

    /**
     * Color takes packed ARGB, so the leading 0xFF makes the text fully opaque.
     */
    internal val lambda9: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Scan QR Code Instead",
            color = Color(0xFF60A5FA),
        )
    }

    internal val lambda10: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = Color.White,
            fontSize = 16.sp,
        )
    }

    /**
     * This lambda has no text, so the description is the only accessible name the icon carries.
     */
    internal val lambda11: @Composable() () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Remove",
            tint = Color.Red.copy(alpha = 0.8f),
        )
    }

    /**
     * The icon has no description because the text beside it already labels the row. The 8 dp
     * spacer keeps the two apart.
     */
    internal val lambda12: @Composable() RowScope.() -> Unit = {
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

    internal val lambda13: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Enable Mouse Control (Accessibility)",
            color = Color(0xFFFFB74D),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }

    internal val lambda14: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Cancel",
        )
    }
}
