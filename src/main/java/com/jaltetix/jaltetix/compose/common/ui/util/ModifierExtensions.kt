/*
 * Extension functions that turn optional layout models (padding, alignment, offset, shadow,
 * border, ratio, weight) into Compose Modifier chains, and most of them return the receiver
 * unchanged when their model or value is null, so callers can chain them unconditionally. Two
 * composed modifiers keep state across recompositions: a click handler that runs a coroutine for
 * as long as a long press lasts, and a shimmer background that sweeps a gradient across the
 * measured width. Each function appends to the chain it is called on, so calling order decides
 * whether padding sits inside or outside borders, clips and shadows.
 */
package com.jaltetix.jaltetix.compose.common.ui.util

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AlignContentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.RatioModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ShadowModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Composable only because the percentage branches read LocalConfiguration for the screen size.
 */
@Composable
fun Modifier.applyPaddingModel(model: PaddingModel?): Modifier {
    if (model == null) return this
    // When all is set, it pads every side and the x, y and per-side fields are ignored.
    model.all?.let { return this.padding(it.dp) }
    // Horizontal priority is x, then xPercentage as a fraction of screen width in dp, then
    // left/right with a missing side as 0; for example, xPercentage 0.05 on a 400dp-wide screen
    // gives 20dp on each side.
    val paddingHorizontal = when {
        model.x != null -> this.padding(horizontal = model.x.dp)
        model.xPercentage != null -> this.padding(horizontal = (LocalConfiguration.current.screenWidthDp * model.xPercentage).dp)
        else -> this.padding(
            start = (model.left ?: 0).dp,
            end = (model.right ?: 0).dp,
        )
    }
    // Vertical padding is chained after the horizontal one with the same priority: y, then
    // yPercentage of screen height, then top/bottom.
    return when {
        model.y != null -> paddingHorizontal.padding(vertical = model.y.dp)
        model.yPercentage != null -> paddingHorizontal.padding(vertical = (LocalConfiguration.current.screenHeightDp * model.yPercentage).dp)
        else -> paddingHorizontal.padding(
            top = (model.top ?: 0).dp,
            bottom = (model.bottom ?: 0).dp,
        )
    }
}

/**
 * align is only reachable inside a BoxScope, so the caller passes its scope and with(scope) makes
 * that member extension callable on this modifier.
 */
fun Modifier.applyAlignContentModel(model: AlignContentModel?, scope: BoxScope): Modifier {
    if (model == null) return this
    with(scope) {
        return this@applyAlignContentModel.align(model.toAlignment())
    }
}

/**
 * Reads only x and y from the PaddingModel; a missing axis is offset by 0.
 */
fun Modifier.applyOffsetModel(model: PaddingModel?): Modifier {
    if (model == null) return this
    return this.offset(x = (model.x ?: 0).dp, y = (model.y ?: 0).dp)
}

fun Modifier.applyShadowModel(shape: Shape, model: ShadowModel?): Modifier {
    // Without a model the shape is still clipped, so content keeps the shape either way; with a
    // model, both spot and ambient colours are the default shadow colour at the model's opacity.
    if (model == null) return this.clip(shape)
    return this.shadow(
        shape = shape,
        elevation = model.elevation.dp,
        spotColor = DefaultShadowColor.copy(alpha = model.opacity),
        ambientColor = DefaultShadowColor.copy(alpha = model.opacity),
    )
}

fun Modifier.applyBorderModel(model: BorderModel?): Modifier {
    if (model == null) return this
    // The shape is built before the width check, yet a null width returns with no border and no
    // clip.
    val shape = model.toShape()
    if (model.width == null) return this
    // The border is drawn, then any positive width insets the content by exactly 1dp, whatever the
    // width, and a zero width adds none; the clip then applies the shape to the inset content.
    return this
        .border(
            width = model.width.dp,
            color = model.color,
            shape = shape,
        )
        .padding(if (model.width > 0) 1.dp else 0.dp)
        .clip(shape)
}

// combined clickable:
// when short clicked, onClick() is called
// when long pressed, onHold() is launched
// when no longer pressed, the running onHold() job is cancelled
fun Modifier.combinedHoldClickable(
    enabled: Boolean = true,
    onClick: () -> Unit,
    onHold: suspend CoroutineScope.() -> Unit,
) = composed {
    // This scope belongs to the composition, so a running hold job is also cancelled when the
    // modifier leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }
    // Observes the same interaction source handed to combinedClickable, so the release of a long
    // press is seen here.
    val pressed by interactionSource.collectIsPressedAsState()
    // Holds only the latest hold job; each new long press overwrites the reference.
    var onHoldJob = remember { mutableStateOf<Job?>(null) }
    // Reruns on every pressed change; on release it cancels the stored job, which has no effect if
    // the job already finished.
    LaunchedEffect(pressed) {
        if (!pressed) {
            onHoldJob.value?.cancel()
        }
    }
    // onLongClick launches onHold in the remembered scope and stores the job so the release effect
    // above can cancel it.
    combinedClickable(
        interactionSource = interactionSource,
        indication = LocalIndication.current,
        enabled = enabled,
        onLongClick = { onHoldJob.value = coroutineScope.launch { onHold() } },
        onClick = onClick,
    )
}

fun Modifier.shimmerEffect(
    backgroundColor: Color = Color(0xFFEEEEEE),
    middleColor: Color = Color(0xFFF3F7FC),
) =
    composed {

        // Stays zero until the first layout reports a size through onGloballyPositioned, so the
        // first frames animate over a zero width.
        var size by remember {
            mutableStateOf(IntSize.Zero)
        }
        // The band's half-width is 40% of the width; for a 200px width, shimmerWidth is 80 and
        // startOffsetX sweeps from -80 to 280 in 1000ms after a 100ms delay, then restarts.
        val shimmerWidth = size.width * 0.4f
        val transition = rememberInfiniteTransition("")
        val startOffsetX by transition.animateFloat(
            initialValue = -shimmerWidth,
            targetValue = size.width + shimmerWidth,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, delayMillis = 100, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "",
        )

        // The gradient runs from startOffsetX - shimmerWidth to startOffsetX + shimmerWidth with
        // middleColor at its centre; with the numbers above it spans -160..0 at the start and
        // 200..360 at the end, so the highlight enters and leaves fully outside the element.
        background(
            brush = Brush.horizontalGradient(
                colors = listOf(
                    backgroundColor,
                    middleColor,
                    backgroundColor,
                ),
                startX = startOffsetX - shimmerWidth,
                endX = startOffsetX + shimmerWidth,
            ),
        )
            .onGloballyPositioned { size = it.size }
    }

fun Modifier.applyRatioModel(
    aspectRatio: RatioModel?,
    matchHeightConstraintsFirst: Boolean = false,
): Modifier {
    // The ratio is numerator divided by denominator and goes straight to aspectRatio, which
    // rejects a ratio that is not positive.
    if (aspectRatio != null) {
        return this.aspectRatio(
            ratio = aspectRatio.numerator / aspectRatio.denominator,
            matchHeightConstraintsFirst = matchHeightConstraintsFirst,
        )
    }
    return this
}

fun Modifier.nullableAspectRatio(
    ratio: Float?,
    matchHeightConstraintsFirst: Boolean = false,
): Modifier {
    // Same as applyRatioModel, but for a raw ratio; null leaves the modifier unchanged.
    if (ratio != null)
        return this.aspectRatio(
            ratio = ratio,
            matchHeightConstraintsFirst = matchHeightConstraintsFirst,
        )
    return this
}

/**
 * weight is a ColumnScope member, so the scope must be passed in; null weight adds nothing.
 */
fun Modifier.nullableWeight(scope: ColumnScope,weight: Float?,fill: Boolean = true): Modifier{
    if (weight == null){
        return this
    }else{
        with(scope){
            return weight(weight = weight, fill = fill)
        }
    }
}

/**
 * The RowScope overload, with the same null rule.
 */
fun Modifier.nullableWeight(scope: RowScope,weight: Float?,fill: Boolean = true): Modifier{
    if (weight == null){
        return this
    }else{
        with(scope){
            return weight(weight = weight, fill = fill)
        }
    }
}
