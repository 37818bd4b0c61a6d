package com.example.driftui.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the one toast on screen, which [DriftToastHost] shows, and takes it off when its time is up.
 */
object DriftToastManager {
    var activeToast by mutableStateOf<(@Composable () -> Unit)?>(null)
        private set
    var activeType by mutableStateOf(ToastType.Default)
        private set
    private var activeKey: String? = null
    private var hideJob: Job? = null
    private val scope = MainScope()

    fun show(
        duration: Double,
        type: ToastType,
        key: String,
        overload: Boolean,
        onEnd: (() -> Unit)?,
        content: @Composable () -> Unit
    ) {
        if (activeToast != null && key == activeKey && !overload) return
        // Cancelling the replaced toast's timer also drops its onEnd.
        hideJob?.cancel()
        activeKey = key
        activeType = type
        activeToast = content
        hideJob = scope.launch {
            delay((duration * 1000).toLong())
            activeToast = null
            onEnd?.invoke()
        }
    }
}
