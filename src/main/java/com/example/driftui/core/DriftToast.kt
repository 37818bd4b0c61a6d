/*
 * Shows transient toast messages: the Toast builders read their settings out of a Modifier chain,
 * hand a composable body to DriftToastManager, and DriftToastHost watches the manager's active
 * toast to display it. Settings travel as marker elements inside the Modifier rather than as
 * parameters, so each reader folds the chain for the element it wants. The builders are plain
 * functions that can be called outside composition, but nothing appears unless DriftToastHost is
 * placed in the composition. The host keeps its own copy of the content, so a cleared toast can
 * finish its exit animation before the popup is removed.
 */
package com.example.driftui.core

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.delay

/**
 * Each extension only appends a marker element; its value is recovered later by the foldIn readers
 * in Toast and ToastContainer.
 */
fun Modifier.duration(seconds: Double): Modifier = this.then(ToastDurationNode(seconds))
fun Modifier.onEnd(action: () -> Unit): Modifier = this.then(ToastOnEndNode(action))
fun Modifier.toastColor(color: Color): Modifier = this.then(ToastColorNode(color))
fun Modifier.textColor(color: Color): Modifier = this.then(ToastTextColorNode(color))
fun Modifier.type(type: ToastType): Modifier = this.then(ToastTypeNode(type))

fun Toast(
    message: String,
    overload: Boolean = false,
    modifier: Modifier = Modifier
) {
    // foldIn walks the chain from left to right and every matching element replaces the
    // accumulator, so the last setting wins: Modifier.duration(1.0).duration(3.0) yields 3.0, and
    // with no duration element the default is 2.0 seconds.
    val duration = modifier.foldIn(2.0) { acc, element -> if (element is ToastDurationNode) element.seconds else acc }
    val endAction = modifier.foldIn<(() -> Unit)?>(null) { acc, element -> if (element is ToastOnEndNode) element.action else acc }
    val textCol = modifier.foldIn(Color.White) { acc, element -> if (element is ToastTextColorNode) element.color else acc }
    val type = modifier.foldIn(ToastType.Default) { acc, element -> if (element is ToastTypeNode) element.type else acc }

    // The message is passed in the same slot where the custom variant passes overloadKey, and the
    // lambda captures message and textCol so the host can render them later.
    DriftToastManager.show(duration, type, message, overload, endAction) {
        ToastContainer(modifier = modifier) {
            Text(text = message, color = textCol, style = TextStyle(fontSize = 14.sp))
        }
    }
}

/**
 * Uses the same readers as the message variant, but text color is left to the caller's content,
 * and every custom toast shares the key custom_toast unless overloadKey is given.
 */
fun Toast(
    modifier: Modifier = Modifier,
    overloadKey: String = "custom_toast",
    overload: Boolean = false,
    content: @Composable () -> Unit
) {
    val duration = modifier.foldIn(2.0) { acc, element -> if (element is ToastDurationNode) element.seconds else acc }
    val endAction = modifier.foldIn<(() -> Unit)?>(null) { acc, element -> if (element is ToastOnEndNode) element.action else acc }
    val type = modifier.foldIn(ToastType.Default) { acc, element -> if (element is ToastTypeNode) element.type else acc }

    DriftToastManager.show(duration, type, overloadKey, overload, endAction) {
        ToastContainer(modifier = modifier) { content() }
    }
}

@Composable
private fun ToastContainer(modifier: Modifier, content: @Composable () -> Unit) {
    // The caller's modifier is folded again here because only the container needs the background
    // override and the type to choose a color.
    val bgColorOverride = modifier.foldIn<Color?>(null) { acc, element -> if (element is ToastColorNode) element.color else acc }
    val type = modifier.foldIn(ToastType.Default) { acc, element -> if (element is ToastTypeNode) element.type else acc }

    // An explicit toastColor beats the type palette; with neither, Default gives dark grey at 95%
    // alpha.
    val backgroundColor = bgColorOverride ?: when (type) {
        ToastType.Default -> Color(0xFF303030).copy(alpha = 0.95f)
        ToastType.Success -> Color(0xFF2E7D32).copy(alpha = 0.95f)
        ToastType.Error   -> Color(0xFFD32F2F).copy(alpha = 0.95f)
        ToastType.Warning -> Color(0xFFFFA000).copy(alpha = 0.95f)
    }

    // Shadow and background come before the caller's modifier, so any caller sizing or padding
    // lands inside the pill; RoundedCornerShape(50) means a 50 percent radius, which gives fully
    // rounded ends.
    Box(
        modifier = Modifier
            .shadow(8.dp, RoundedCornerShape(50))
            .background(backgroundColor, RoundedCornerShape(50))
            .then(modifier)
            .padding(horizontal = 24.dp, vertical = 12.dp),
        content = { content() }
    )
}

@Composable
fun DriftToastHost() {
    // Both values come from the manager; type is captured when the effect launches and is not a
    // key, so only a change of activeToast reruns the effect.
    val contentToShow = DriftToastManager.activeToast
    val type = DriftToastManager.activeType
    var isVisible by remember { mutableStateOf(false) }

    // This local copy of the content is kept after the manager clears it, so the exit animation
    // still has something to draw.
    val currentContent = remember { mutableStateOf<(@Composable () -> Unit)?>(null) }

    val view = LocalView.current
    val shakeOffset = remember { Animatable(0f) }

    LaunchedEffect(contentToShow) {
        if (contentToShow == null) {
            isVisible = false
            // The 200 ms wait matches the exit tween, so the popup is removed only after the fade
            // and scale out complete.
            delay(200); currentContent.value = null
        } else {
            // When one non-null toast replaces another, the content is swapped while isVisible
            // stays true, so the enter animation does not replay; relaunching the effect also
            // cancels any shake still running.
            currentContent.value = contentToShow; isVisible = true
            when (type) {
                ToastType.Error -> view.performHapticFeedback(
                    HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
                ToastType.Success -> {
                    view.performHapticFeedback(
                        HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                    // Four swings to +20 and -20 at 50 ms each, plus the return to 0, take 9 x 50
                    // = 450 ms.
                    repeat(4) {
                        shakeOffset.animateTo(20f, tween(50)); shakeOffset.animateTo(-20f, tween(50))
                    }
                    shakeOffset.animateTo(0f, tween(50))
                }
                else -> {
                    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                }
            }
        }
    }

    // The popup exists only while a copy is held; it is non-focusable so it does not take focus
    // from the screen beneath, and unclipped so it may extend past the window edges.
    if (currentContent.value != null) {
        Popup(
            alignment = Alignment.BottomCenter,
            properties = PopupProperties(
                focusable = false,
                clippingEnabled = false
            )
        ) {
            // 화면 바닥을 기준으로 배치하며, 64.dp는 하단 여백
            Box(
                modifier = Modifier.fillMaxWidth().padding(bottom = 64.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                AnimatedVisibility(
                    visible = isVisible,
                    enter = fadeIn(animationSpec = tween(300)) + scaleIn(initialScale = 0.8f, animationSpec = tween(300)),
                    exit = fadeOut(animationSpec = tween(200)) + scaleOut(targetScale = 0.8f, animationSpec = tween(200))
                ) {
                    Box(
                        modifier = Modifier
                            .padding(32.dp)
                            .offset(shakeOffset.value.dp)
                    ) {
                        currentContent.value?.invoke()
                    }
                }
            }
        }
    }   
}
