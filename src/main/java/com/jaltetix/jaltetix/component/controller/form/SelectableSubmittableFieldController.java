/*
 * Base for submittable form fields with a chosen value: subclasses set and return that value as a
 * string and show it as text.
 */
package com.jaltetix.jaltetix.component.controller.form;

import android.view.View;

public abstract class SelectableSubmittableFieldController extends SubmittableFieldController {
    protected SelectableSubmittableFieldController(FormScreen context, View field) {
        super(context, field);
    }

    public abstract void setValue(String value);

    @Override
    public abstract String getValue();

    public abstract void setTextView(final String value);
}
