/*
 * Holds one Alignment as a Compose Modifier element; data-class equality compares only that value.
 */
package com.example.driftui.core

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

data class AlignmentModifier(
    val alignment: Alignment
) : Modifier.Element
