// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.select;

import java.io.Serializable;

/** An item of a selection screen; items travel in intents, and equal items count as one selection. */
public interface SelectableItem extends Serializable {
    String getName();
}
