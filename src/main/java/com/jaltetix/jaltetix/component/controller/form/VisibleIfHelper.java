/*
 * Checks whether a named form element holds a given value, reading the name and the value at one
 * shared index in two parallel lists.
 */
package com.jaltetix.jaltetix.component.controller.form;

import java.util.ArrayList;

public class VisibleIfHelper {
    /**
     * True only when the name at the index equals the title and the value at that index equals the
     * given value: names ["a","b"], values ["x","y"], index 1, "b", "y" gives true. An index
     * outside either list throws.
     */
    public static Boolean evaluateEquals(ArrayList<String> formElementNames, ArrayList<String> valueToEvaluate, String sameFormElementTitle, String sameFormElementValue, int sameFormElementValueIndex) {
        if (formElementNames.get(sameFormElementValueIndex).contentEquals(sameFormElementTitle)) {
            return sameFormElementValue.contentEquals(valueToEvaluate.get(sameFormElementValueIndex));
        }
        return false;
    }
}
