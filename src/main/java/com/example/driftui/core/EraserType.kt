package com.example.driftui.core

/**
 * What the eraser takes: whole strokes it touches, or only the touched area.
 */
enum class EraserType {

    Line,

    Area;
}
