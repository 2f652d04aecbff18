// Stand-in for the onebone collapsing toolbar for Compose (me.onebone.toolbar, not served): a toolbar
// above the body that shrinks, as the body scrolls up, from its tallest child down to its shortest one,
// and grows back once the body is scrolled to its top.
package me.onebone.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt

/** How the toolbar answers the body's scrolling. */
enum class ScrollStrategy {
    /** Collapses as the body scrolls up; expands only once the body is back at its top. */
    ExitUntilCollapsed
}

/** The toolbar's height, between the heights of its shortest and its tallest child. */
@Stable
class CollapsingToolbarState(initialHeight: Int = Int.MAX_VALUE) {
    var height: Int by mutableIntStateOf(initialHeight)
        private set
    var minHeight: Int by mutableIntStateOf(0)
        internal set
    var maxHeight: Int by mutableIntStateOf(Int.MAX_VALUE)
        internal set

    /** 1 when fully expanded, 0 when fully collapsed. */
    val progress: Float
        get() = if (maxHeight <= minHeight || maxHeight == Int.MAX_VALUE) 1f
        else ((height - minHeight).toFloat() / (maxHeight - minHeight)).coerceIn(0f, 1f)

    /** Changes the height by [delta] within its bounds; gives back the part of [delta] used. */
    fun feedScroll(delta: Float): Float {
        val current = height.coerceIn(minHeight, maxHeight)
        val target = (current + delta).roundToInt().coerceIn(minHeight, maxHeight)
        height = target
        return (target - current).toFloat()
    }

    internal fun bounds(min: Int, max: Int) {
        minHeight = min
        maxHeight = max
        if (height > max || height == Int.MAX_VALUE) height = max
        if (height < min) height = min
    }
}

@Stable
class CollapsingToolbarScaffoldState(val toolbarState: CollapsingToolbarState)

@Composable
fun rememberCollapsingToolbarState(): CollapsingToolbarState = remember { CollapsingToolbarState() }

@Composable
fun rememberCollapsingToolbarScaffoldState(
    toolbarState: CollapsingToolbarState = rememberCollapsingToolbarState()
): CollapsingToolbarScaffoldState = remember(toolbarState) { CollapsingToolbarScaffoldState(toolbarState) }

/** Receiver of the toolbar's content. */
interface CollapsingToolbarScope {
    /** The child moves up by [ratio] of the distance the toolbar has collapsed (0: stays, 1: goes with the edge). */
    fun Modifier.parallax(ratio: Float = 0.2f): Modifier
}

/** Receiver of the body. */
interface CollapsingToolbarScaffoldScope

private class ParallaxData(val ratio: Float) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = this@ParallaxData
}

private object ToolbarScopeInstance : CollapsingToolbarScope {
    override fun Modifier.parallax(ratio: Float): Modifier = this.then(ParallaxData(ratio))
}

private object ScaffoldScopeInstance : CollapsingToolbarScaffoldScope

@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    toolbarModifier: Modifier = Modifier,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable CollapsingToolbarScaffoldScope.() -> Unit
) {
    val toolbarState = state.toolbarState
    val connection = remember(toolbarState, scrollStrategy) {
        object : NestedScrollConnection {
            // Scrolling up collapses the toolbar before the body moves.
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
                if (available.y < 0) Offset(0f, toolbarState.feedScroll(available.y)) else Offset.Zero

            // Scrolling down expands it with what the body, at its top, did not use.
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                if (available.y > 0) Offset(0f, toolbarState.feedScroll(available.y)) else Offset.Zero
        }
    }

    Layout(
        modifier = modifier.nestedScroll(connection),
        content = {
            CollapsingToolbar(toolbarModifier, toolbarState) { ToolbarScopeInstance.toolbar() }
            Box { ScaffoldScopeInstance.body() }
        }
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val toolbarPlaceable = measurables[0].measure(loose)
        val bodyHeight = if (constraints.hasBoundedHeight)
            (constraints.maxHeight - toolbarPlaceable.height).coerceAtLeast(0) else Constraints.Infinity
        val bodyPlaceable = measurables[1].measure(
            Constraints(minWidth = 0, maxWidth = constraints.maxWidth, minHeight = 0, maxHeight = bodyHeight)
        )
        val width = maxOf(toolbarPlaceable.width, bodyPlaceable.width).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = (toolbarPlaceable.height + bodyPlaceable.height).coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(width, height) {
            toolbarPlaceable.place(0, 0)
            bodyPlaceable.place(0, toolbarPlaceable.height)
        }
    }
}

/** Lays the toolbar's children over each other from the top; its height follows [state]. */
@Composable
private fun CollapsingToolbar(
    modifier: Modifier,
    state: CollapsingToolbarState,
    content: @Composable () -> Unit
) {
    Layout(content = content, modifier = modifier.clipToBounds()) { measurables, constraints ->
        val placeables = measurables.map {
            it.measure(constraints.copy(minWidth = 0, minHeight = 0, maxHeight = Constraints.Infinity))
        }
        val minHeight = placeables.minOfOrNull { it.height } ?: 0
        val maxHeight = placeables.maxOfOrNull { it.height } ?: 0
        state.bounds(minHeight, maxHeight)
        val height = state.height.coerceIn(minHeight, maxHeight)
        val width = (placeables.maxOfOrNull { it.width } ?: 0).coerceIn(constraints.minWidth, constraints.maxWidth)
        val collapsed = maxHeight - height
        layout(width, height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
            placeables.forEachIndexed { i, placeable ->
                val ratio = (measurables[i].parentData as? ParallaxData)?.ratio ?: 0f
                placeable.placeRelative(0, -(collapsed * ratio).roundToInt())
            }
        }
    }
}
