package com.example.driftui.core

import androidx.compose.ui.Modifier

/**
 * Internal modifier element carrying the toast's type.
 */
internal data class ToastTypeNode(
    val type: ToastType
) : Modifier.Element
