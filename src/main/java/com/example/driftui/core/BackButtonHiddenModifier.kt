/*
 * Holds a hidden flag as a Compose Modifier element, so it can be chained with other modifiers.
 */
package com.example.driftui.core

import androidx.compose.ui.Modifier

data class BackButtonHiddenModifier(
    val hidden: Boolean
) : Modifier.Element
