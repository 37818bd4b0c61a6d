package com.example.driftui.core

import androidx.compose.ui.Modifier

/**
 * Internal modifier element carrying the action run once the toast is gone.
 */
internal data class ToastOnEndNode(
    val action: () -> Unit
) : Modifier.Element
