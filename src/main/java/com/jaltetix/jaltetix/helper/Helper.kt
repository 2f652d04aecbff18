/*
 * Stores the subscription expiry and auto-renew flag, stores the expiry time only when one is
 * given, and then hands the expiry to SubscriptionHelper.
 */
@file:JvmName("Helper")

package com.jaltetix.jaltetix.helper

import com.jaltetix.core.data.helper.SubscriptionHelper
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.database.TaDbValue

fun saveSubscription(subExp: Long, autoRenew: Boolean, expTime: Long? = null) {
    TaDbValue.set("subscriptionExp", subExp)
    TaDbValue.set("subscriptionAutoRenew", autoRenew)
    // A null expTime leaves any stored value unchanged.
    expTime?.let { TaDbValue.set("subscriptionExpTime", it) }

    val ctx = App.context()
    SubscriptionHelper(ctx).saveSubscriptionExpiry(subExp)
}
