/*
 * Declares a single entry point that receives a DeeplinkingActivity so its members can be
 * injected.
 */
package com.jaltetix.jaltetix.compose.base.ui;

public interface DeeplinkingActivity_GeneratedInjector {
  void injectDeeplinkingActivity(DeeplinkingActivity deeplinkingActivity);
}
