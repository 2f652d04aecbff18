/*
 * Draws the option row at a given index of a lazy list. It fetches the option from items, marks it
 * selected when selectedOptions holds an option with an equal id, and passes it to
 * OptionListComponent with a click callback. That callback is stored in the composer and reused
 * across recompositions until onClick or the option instance changes. Change bits for the scope
 * and the index decide whether the row body runs.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class OptionsListItem
        implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    private final List<DynamicSelectModel.DynamicSelectOption> items;
    /**
     * Matched against items by getId equality, not by instance; two options whose ids are both
     * null count as a match.
     */
    private final List<DynamicSelectModel.DynamicSelectOption> selectedOptions;
    private final Function1<? super DynamicSelectModel.DynamicSelectOption, Unit> onClick;

    public OptionsListItem(List<DynamicSelectModel.DynamicSelectOption> items,
            List<DynamicSelectModel.DynamicSelectOption> selectedOptions,
            Function1<? super DynamicSelectModel.DynamicSelectOption, Unit> onClick) {
        this.items = items;
        this.selectedOptions = selectedOptions;
        this.onClick = onClick;
    }

    @Override
    public Unit invoke(LazyItemScope lazyItemScope, Integer index, Composer composer, Integer changed) {
        invoke(lazyItemScope, index.intValue(), composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public void invoke(LazyItemScope lazyItemScope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
        // The caller's bits are kept as given; the scope and index are compared only when the
        // caller set no bits under mask 6 or 0x30 respectively.
        int dirty = changed;
        if ((changed & 6) == 0) {
            dirty |= composer.changed(lazyItemScope) ? 4 : 2;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // Skips the item when neither the scope nor the index changed
        if (!composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(802480018, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
        }
        // Read only after the skip check; the index must lie within items or the lookup throws.
        final DynamicSelectModel.DynamicSelectOption option = items.get(index);
        composer.startReplaceGroup(544865786);
        ComposerKt.sourceInformation(composer,
                "C*371@12997L55,368@12844L222:MultiDynamicSelectComponentBottomSheetContent.kt#33xyd2");
        // Stops at the first id match; an empty selection leaves every row unselected.
        boolean selected = false;
        for (DynamicSelectModel.DynamicSelectOption selectedOption : selectedOptions) {
            if (Objects.equals(selectedOption.getId(), option.getId())) {
                selected = true;
                break;
            }
        }
        ComposerKt.sourceInformationMarkerStart(composer, 1541601698,
                "CC(remember):MultiDynamicSelectComponentBottomSheetContent.kt#9igjgp");
        boolean invalid = composer.changed(onClick) | composer.changedInstance(option);
        Object onOptionClick = composer.rememberedValue();
        // Built on first composition, while the slot is still empty, or after onClick or option
        // changed; otherwise the stored lambda is reused, so OptionListComponent receives the same
        // instance.
        if (invalid || onOptionClick == Composer.Companion.getEmpty()) {
            onOptionClick = (Function0<Unit>) () -> {
                onClick.invoke(option);
                return Unit.INSTANCE;
            };
            composer.updateRememberedValue(onOptionClick);
        }
        ComposerKt.sourceInformationMarkerEnd(composer);
        MultiDynamicSelectComponentBottomSheetContentKt.OptionListComponent(option, selected,
                (Function0<Unit>) onOptionClick, composer, 0);
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
