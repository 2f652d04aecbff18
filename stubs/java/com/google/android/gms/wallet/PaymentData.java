// Stand-in for Google Wallet's PaymentData (not served): the payment JSON carried in a result Intent.
package com.google.android.gms.wallet;

import android.content.Intent;
import androidx.annotation.Nullable;

public final class PaymentData {
    static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    @Nullable
    public static PaymentData getFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA_PAYMENT_DATA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() { return json; }
}
