/*
 * Renders a poll's voting view: the question, one selectable row per option, and a button area
 * pinned to the bottom. The chosen option lives in the view model's `selectedOption` flow.
 * `selectOption` updates it, and the screen recomposes with the new value. That value decides
 * which row is highlighted and whether Submit is enabled. `Buttons` is a `ColumnScope` extension
 * so it can claim the leftover height with `weight(1f)`.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.polloptions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.polloptions.components.SelectableOption
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollDisabledButtonTextColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollEnabledButtonTextColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollSelectedBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollUnselectedBorder

@Composable
fun VotingScreen(
    viewModel: PollOptionsViewModel,
    poll: PollMessage,
) {
    val haptic = LocalHapticFeedback.current
    // `collectAsState()` without an initial value is the `StateFlow` overload, so the first
    // composition already sees the current selection, and every later emission triggers
    // recomposition.
    val selectedOption by viewModel.selectedOption.collectAsState()

    Column(
        Modifier
            .fillMaxSize()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // A null question draws no title, so the spacer follows directly. Long questions stop at
        // four lines with an ellipsis, and the balanced heading strategy evens out line lengths.
        poll.question?.let {
            Text(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = LocalTextStyle.current.copy(
                    lineBreak = LineBreak.Heading.copy(
                        strategy = LineBreak.Strategy.Balanced
                    )
                )
            )
        }

        // Padding of 8dp on every side gives this empty spacer 16dp of height.
        Spacer(Modifier.padding(8.dp))

        // A null option list draws no rows, but the buttons are still shown. Highlighting uses
        // `==`, so any options equal to the selection all appear selected.
        poll.options?.forEach { option ->
            val isSelected = selectedOption == option
            // The third argument handles a tap on the row. The fourth opens the vote view, the
            // same action as the View Votes button.
            SelectableOption(
                isSelected,
                option,
                {
                    // Haptic feedback fires before the selection changes, on every tap, including
                    // a tap on the row that is already selected.
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    viewModel.selectOption(option)
                },
                { viewModel.viewVotes() }
            )
        }

        // Submit becomes enabled only once an option has been selected.
        Buttons(
            viewModel.canViewVotes(),
            viewModel::viewVotes,
            selectedOption != null,
            viewModel::onSubmit
        )
    }
}

@Composable
private fun ColumnScope.Buttons(
    canViewVotes: Boolean,
    onViewVotes: () -> Unit,
    isSubmitEnabled: Boolean,
    onSubmit: () -> Unit
) {
    // `weight(1f)` gives this column all height left after the options, and `Bottom` arrangement
    // pushes the buttons to its lower edge.
    Column(
        verticalArrangement = Arrangement.Bottom,
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(horizontal = 24.dp)
            .padding(bottom = 12.dp),
    ) {
        // When `canViewVotes` is false, the View Votes button and its 8dp gap are both omitted, so
        // Submit sits alone at the bottom.
        if (canViewVotes) {
            // Clipping comes before the background so the fill gets rounded corners. `clickable`
            // comes before the padding so the padded area also responds to taps.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(pollButtonBackground)
                    .clickable { onViewVotes() }
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "View Votes",
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.height(8.dp))
        }

        // The pair is destructured so a single condition picks both the fill and the text color.
        val (backgroundColor, textColor) =
            if (isSubmitEnabled) pollSelectedBackground to pollEnabledButtonTextColor
            else pollUnselectedBorder to pollDisabledButtonTextColor

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(backgroundColor)
                .clickable(enabled = isSubmitEnabled) { onSubmit() }
                .padding(horizontal = 24.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "Submit",
                color = textColor,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }
    }
}
