/*
 * Draws the chip at a given index of a lazy list of chosen options, passing the option and a click
 * callback to OptionListChipComponent. Unlike the option rows, it computes no selected flag. The
 * callback is kept in the composer and rebuilt only when onClick or the option instance changes.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class SelectedItemsChip
        implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    private final List<DynamicSelectModel.DynamicSelectOption> items;
    /**
     * Receives the tapped option; every chip drawn through this instance shares the same function.
     */
    private final Function1<? super DynamicSelectModel.DynamicSelectOption, Unit> onClick;

    public SelectedItemsChip(List<DynamicSelectModel.DynamicSelectOption> items,
            Function1<? super DynamicSelectModel.DynamicSelectOption, Unit> onClick) {
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public Unit invoke(LazyItemScope lazyItemScope, Integer index, Composer composer, Integer changed) {
        invoke(lazyItemScope, index.intValue(), composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public void invoke(LazyItemScope lazyItemScope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
        // Starts from the caller's bits; the scope and index are compared only when the caller
        // left their masks (6 and 0x30) empty, adding 4 or 32 when changed and 2 or 16 when not.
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
        // Looked up after the skip check; an index outside items makes the lookup throw.
        final DynamicSelectModel.DynamicSelectOption option = items.get(index);
        composer.startReplaceGroup(1611035985);
        ComposerKt.sourceInformation(composer,
                "C*325@11737L79,323@11629L213:MultiDynamicSelectComponentBottomSheetContent.kt#33xyd2");
        ComposerKt.sourceInformationMarkerStart(composer, -640764436,
                "CC(remember):MultiDynamicSelectComponentBottomSheetContent.kt#9igjgp");
        boolean invalid = composer.changed(onClick) | composer.changedInstance(option);
        Object onOptionClick = composer.rememberedValue();
        // Reuses the stored lambda unless the slot is empty on first composition or onClick or
        // option changed, so the chip sees a stable callback.
        if (invalid || onOptionClick == Composer.Companion.getEmpty()) {
            onOptionClick = (Function0<Unit>) () -> {
                onClick.invoke(option);
                return Unit.INSTANCE;
            };
            composer.updateRememberedValue(onOptionClick);
        }
        ComposerKt.sourceInformationMarkerEnd(composer);
        MultiDynamicSelectComponentBottomSheetContentKt.OptionListChipComponent(option,
                (Function0<Unit>) onOptionClick, composer, 0);
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
