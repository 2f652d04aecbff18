/*
 * Draws two overlapping avatars inside a square box, plus an optional floating avatar, and renders
 * nothing when the model is null. The box's side is a percentage of the available width. The
 * secondary avatar sits in the top-right corner and the primary in the bottom-left, each 65% of
 * the box wide. All avatars report clicks to the same onClick.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.children

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.DualAvatarModel

import org.json.JSONObject

@Composable
fun DualAvatarComponent(
    model: DualAvatarModel?,
    availableWidth: Dp,
    onClick: (JSONObject) -> Unit
) {

    model?.let {

        // A missing weight means the full available width
        val avatarWidth = (it.weight ?: 100f) / 100 * availableWidth

        // Worked example: weight 40 with 250dp available gives a 100dp square box, so each avatar
        // spans 65dp and the two overlap by 30dp on each axis.
        Box(
            Modifier
                .width(avatarWidth)
                .aspectRatio(1f),
            contentAlignment = Alignment.TopStart
        ) {


            // The secondary is placed before the primary, so where they overlap the primary is
            // drawn on top.
            it.secondary?.let {model->
                AvatarComponent(
                    model = model,
                    containerWidth = avatarWidth.value,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .fillMaxWidth(0.65f),
                    onClick = onClick
                )
            }

            it.primary?.let {model->
                AvatarComponent(
                    model = model,
                    containerWidth = avatarWidth.value,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth(0.65f),
                    onClick = onClick
                )
            }

            it.floatingAvatar?.let {
                // Receives the full available width, not the box width the two avatars are given.
                this.FloatingAvatar(it, availableWidth.value)
            }
        }
    }

}
