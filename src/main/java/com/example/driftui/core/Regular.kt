package com.example.driftui.core

import androidx.compose.ui.text.font.FontWeight

/**
 * The shared regular weight, FontWeight.Normal.
 */
val regular: FontWeight = FontWeight.Normal
