package com.example.driftui.core

/**
 * Kind of toast: each sets its own background colour and haptic feedback.
 */
enum class ToastType {

    Default,

    Success,

    Error,

    Warning;
}
