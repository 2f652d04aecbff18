package com.jaltetix.jaltetix.compose.base.ui.componentdetail.components.collapsibletoolbar

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

@Composable
fun HoneycombPattern(modifier: Modifier = Modifier, color: Color) {

    // Row pitch is 100 * 0.75 = 75 (1.5 * radius) and columnSpacing is 50 / tan(30°) ≈ 86.6 (√3 *
    // radius), the pointy-top hexagon width, so neighbouring cells share edges.
    val radius = 50f
    val hexagonHeight = radius * 2
    // Horizontal distance between neighbouring hexagon centres in a row
    val columnSpacing = radius / tan(Math.PI / 6).toFloat()

    // The counts add 4 and the loops start at -2, so partial cells are drawn past every edge. A
    // zero-size canvas still gives counts of 4.
    Canvas(modifier = modifier) {
        // Calculate how many hexagons we need to fill the canvas
        val rowCount = (size.height / (hexagonHeight * 0.75f) + 4).toInt()
        val colCount = (size.width / columnSpacing + 4).toInt()

        // Loop through the rows and columns to draw the hexagons
        for (row in -2..rowCount) {
            // Offset every second row
            val xOffset = if (row % 2 == 0) 0f else columnSpacing / 2

            for (col in -2..colCount) {
                drawHexagon(
                    center = Offset(
                        x = col * columnSpacing + xOffset,
                        y = row * hexagonHeight * 0.75f
                    ),
                    radius = radius,
                    color = color
                )
            }
        }
    }
}

private fun DrawScope.drawHexagon(center: Offset, radius: Float, color: Color) {
    val path = Path()
    for (i in 0..5) { // Hexagon has 6 sides
        val angleRad = i * (Math.PI / 3) + Math.PI / 6 // Start at 30 degrees for a pointy-top hexagon
        val x = center.x + (cos(angleRad) * radius).toFloat()
        val y = center.y + (radius * sin(angleRad)).toFloat()
        if (i == 0) {
            path.moveTo(x, y) // Move to the first point
        } else {
            path.lineTo(x, y) // Draw lines to the other points
        }
    }
    path.close()
    // Only the 3px outline is drawn, so edges shared by neighbours are stroked twice.
    drawPath(path = path, color = color, style = Stroke(width = 3f))
}
