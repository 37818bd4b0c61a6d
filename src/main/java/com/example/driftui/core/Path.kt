package com.example.driftui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * The strokes of a drawing, the one in progress last, for the pen and eraser gestures to change.
 */
class Path {
    private val list = mutableListOf<StrokeData>()
    private var drawing = false

    val strokes: List<StrokeData> get() = list

    fun start(point: Offset, color: Long, strokeWidth: Float) {
        list += StrokeData(listOf(point), Color(color), strokeWidth)
        drawing = true
    }

    fun lineTo(point: Offset) {
        if (drawing) list[list.lastIndex] = list.last().let { it.copy(points = it.points + point) }
    }

    fun finish() {
        drawing = false
    }

    /** Each inner point becomes the mean of itself and its two neighbours; the ends stay. */
    fun smoothAllStrokes() {
        for (i in list.indices) {
            val p = list[i].points
            list[i] = list[i].copy(points = p.indices.map { j ->
                if (j == 0 || j == p.lastIndex) p[j] else (p[j - 1] + p[j] + p[j + 1]) / 3f
            })
        }
    }

    fun removeStrokeAt(point: Offset, radius: Float): Boolean =
        list.removeAll { s -> s.points.any { it.near(point, radius) } }

    /** Drops the points within [radius]; a stroke cut in the middle becomes two. */
    fun eraseAreaAt(point: Offset, radius: Float): Boolean {
        var changed = false
        val kept = list.flatMap { s ->
            if (s.points.none { it.near(point, radius) }) return@flatMap listOf(s)
            changed = true
            val runs = mutableListOf(mutableListOf<Offset>())
            for (p in s.points) if (p.near(point, radius)) runs += mutableListOf<Offset>() else runs.last() += p
            runs.filter { it.isNotEmpty() }.map { s.copy(points = it) }
        }
        list.clear()
        list += kept
        return changed
    }

    private fun Offset.near(point: Offset, radius: Float) = (this - point).getDistance() <= radius
}
