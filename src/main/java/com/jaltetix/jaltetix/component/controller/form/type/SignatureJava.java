/*
 * Holds no state; its constructor accepts a form screen and ignores it.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import com.jaltetix.jaltetix.component.controller.form.FormScreen;

public class SignatureJava {

    public SignatureJava(FormScreen formScreen) {

    }
}
