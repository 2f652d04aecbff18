package com.jaltetix.jaltetix.component.controller.actions

/**
 * Request codes that tell contact-picker results apart when they return.
 */
const val SMS_CONTACTS=46449
const val EMAIL_CONTACTS=46448
